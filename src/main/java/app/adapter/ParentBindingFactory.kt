/*
 * Inflates the ItemStateLoadingBinding for a loading-state row, using the given inflater and
 * parent view group.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding

object ParentBindingFactory : (LayoutInflater, ViewGroup) -> ItemStateLoadingBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemStateLoadingBinding {
        return ItemStateLoadingBinding.inflate(inflater, parent)
    }
}
