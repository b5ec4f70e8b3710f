/*
 * On every bind, whatever the payloads, sets the root text view to the current label item's text.
 */
package app.adapter

import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class TitleItemBinder(
    private val delegate: AdapterDelegateViewBindingViewHolder<FriendsItem.Label, ItemLabelBinding>,
) : (List<Any?>) -> Unit {
    override fun invoke(payloads: List<Any?>) {
        delegate.binding.root.text = delegate.item.text
    }
}
