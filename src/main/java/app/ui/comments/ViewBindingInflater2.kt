/*
 * Inflates the label row binding from a given inflater; the view is not attached to the parent,
 * leaving that to the adapter.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

internal object ViewBindingInflater2 : Function2<LayoutInflater, ViewGroup, ItemLabelBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(layoutInflater, parent, false)
    }
}
