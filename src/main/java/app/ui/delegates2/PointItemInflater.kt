/*
 * Creates an ActiveUserBinding for the given parent through its inflate method; PointItemBinder
 * fills bindings of this type.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ActiveUserBinding

object PointItemInflater : (LayoutInflater, ViewGroup) -> ActiveUserBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): ActiveUserBinding {
        return ActiveUserBinding.inflate(layoutInflater, viewGroup)
    }
}
