/*
 * Inflates the label row for a parent ViewGroup, not attaching it so the list adapter can add it.
 */
package app.ui.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

class ParentViewInflater : Function1<ViewGroup, ItemLabelBinding> {
     override fun invoke(parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
