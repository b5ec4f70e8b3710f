/*
 * Inflates an ItemLabelBinding under the given parent without attaching it, for use as a binding
 * factory function.
 */
package app.reader.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding

@Suppress("UNCHECKED_CAST")
object DelegateInflater : (LayoutInflater, ViewGroup) -> ItemLabelBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemLabelBinding {
        return ItemLabelBinding.inflate(inflater, parent, false)
    }
}
