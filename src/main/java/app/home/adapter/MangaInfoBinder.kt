/*
 * Fills a collection card's texts and up to three tag images from the holder's current item; the
 * payload list is ignored, so each bind rewrites every field.
 */
package app.home.adapter

import images.load
import app.ui.binding.ItemCollectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.CollectionItem

class MangaInfoBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<CollectionItem, ItemCollectionBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(list: List<Any>): Unit = with(holder.binding) {
        val item = holder.item

        textView.text = item.collection.name

        // Counts are shown raw through toString, with no grouping or abbreviation, so 1500 appears
        // as 1500.
        textViewViews.text = item.collection.views.toString()

        textViewFavorites.text = item.collection.favorites.toString()

        item.collection.vote.let {
            textViewVotes.text = "${it?.upvotes} / ${it?.downvotes}"
        }

        // Shows up to three tag images. A missing or null entry loads null, which clears that image view.
        load(item.tags?.getOrNull(0), imageView1)
        load(item.tags?.getOrNull(1), imageView2)
        load(item.tags?.getOrNull(2), imageView3)
    }
}
