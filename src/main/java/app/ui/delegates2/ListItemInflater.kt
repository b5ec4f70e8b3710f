/*
 * Creates an ItemStateLoadingBinding for the given parent through its inflate method, using the
 * inflater passed in by the caller.
 */
package app.ui.delegates2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

object ListItemInflater : (LayoutInflater, ViewGroup) -> ItemStateLoadingBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): ItemStateLoadingBinding {
        return ItemStateLoadingBinding.inflate(layoutInflater, viewGroup)
    }
}
