/*
 * Creates a PersonItemBinding for the given parent through its inflate method; MangaSummaryBinder
 * fills bindings of this type.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PersonItemBinding

object MangaSummaryInflater : (LayoutInflater, ViewGroup) -> PersonItemBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): PersonItemBinding {
        return PersonItemBinding.inflate(layoutInflater, viewGroup)
    }
}
