package app.collections.ui

import images.loadImage
import app.ui.binding.ItemCollectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Rebinds every field on each bind; payloads are ignored.
 */
class CardBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.Item, ItemCollectionBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        with(holder.binding) {
            textView.text = holder.item.model.name
            textViewViews.text = holder.item.model.views.toString()
            textViewFavorites.text = holder.item.model.favorites.toString()
            textViewVotes.text =
                holder.item.model.vote?.let { it.upvotes.toString() + " / " + it.downvotes.toString() }.orEmpty()
            // Only the first three labels are shown. Extra labels are ignored, and a missing one
            // leaves its slot empty (a null load clears it and stops the slot's earlier load).
            holder.item.labels?.getOrNull(0).let { loadImage(it, imageView1) }
            holder.item.labels?.getOrNull(1).let { loadImage(it, imageView2) }
            holder.item.labels?.getOrNull(2).let { loadImage(it, imageView3) }
        }
    }
}
