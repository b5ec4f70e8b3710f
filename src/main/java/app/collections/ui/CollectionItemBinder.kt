/*
 * Redraws a collection card on each bind from holder.item and ignores payloads. It resets the
 * container's margins, hides the rating, sets the title and starts loading the cover image.
 */
package app.collections.ui

import android.view.View
import android.view.ViewGroup
import app.util.ViewEffects
import images.ImageLoader
import app.ui.binding.BookItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class CollectionItemBinder(public val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.Card, BookItemBinding>) :
    Function1<List<*>, Unit> {

    override operator fun invoke(paramList: List<*>) {
        val binding = holder.binding
        val layoutParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = ViewEffects.dpToPxInt(6)
        layoutParams.bottomMargin = ViewEffects.dpToPxInt(2)
        binding.textViewRating.visibility = View.GONE
        binding.textViewTitle.text = holder.item.title
        // The delete and drag handles show only for selected cards, which matches
        // ItemLongClickListener starting a drag only when the card is selected.
        binding.buttonDelete.visibility = if (holder.item.selected) View.VISIBLE else View.GONE
        binding.buttonDrag.visibility = if (holder.item.selected) View.VISIBLE else View.GONE
        val imageView = binding.imageView
        ImageLoader.load(holder.item.imageUrl, imageView)
    }
}
