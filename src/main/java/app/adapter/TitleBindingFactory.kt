/*
 * Inflates an ItemLabelBinding for a label row, using the given inflater and parent view group.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

object TitleBindingFactory : (LayoutInflater, ViewGroup) -> ItemLabelBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(inflater, parent)
    }
}
