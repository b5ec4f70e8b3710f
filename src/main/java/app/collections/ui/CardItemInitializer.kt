/*
 * Runs once per created card holder: sets a click listener built from the callback, the holder and
 * the constant 1, then registers CardBinder to fill the card on each bind.
 */
package app.collections.ui

import app.ui.binding.ItemCollectionBinding
import app.ui.collections.ItemCallback
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class CardItemInitializer(
    private val listener: ItemCallback,
) : (AdapterDelegateViewBindingViewHolder<CollectionItem.Item, ItemCollectionBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CollectionItem.Item, ItemCollectionBinding>) {
        holder.binding.root.setOnClickListener(MediaClickListener(listener, holder, 1))
        holder.bind(CardBinder(holder))
    }
}
