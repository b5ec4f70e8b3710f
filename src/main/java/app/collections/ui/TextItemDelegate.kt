/*
 * Delegate block for BlockTitle rows: registers a TextItemBinder per holder, which restyles the
 * row on each bind.
 */
package app.collections.ui

import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

val TextItemDelegate: (AdapterDelegateViewBindingViewHolder<CollectionItem.BlockTitle, ItemLabelBinding>) -> Unit = { holder ->
    holder.bind(TextItemBinder(holder))
}
