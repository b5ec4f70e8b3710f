/*
 * Creates an ErrorItemBinding for the given parent through its inflate method; ErrorStateBinder
 * fills bindings of this type.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ErrorItemBinding

object ErrorStateInflater : (LayoutInflater, ViewGroup) -> ErrorItemBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): ErrorItemBinding {
        return ErrorItemBinding.inflate(layoutInflater, viewGroup)
    }
}
