/*
 * Bind step for ChipItem rows in a SearchTitleBinding. It fills the title, status and subtitle
 * from the current item and its media, then starts the image load.
 */
package adapterdelegates

import android.view.View
import images.ImageLoader
import app.ui.binding.SearchTitleBinding
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class SearchTitleBinder(val holder: AdapterDelegateViewBindingViewHolder<SearchItem.ChipItem, SearchTitleBinding>)
    : Function1<List<Any?>, Unit> {
    override fun invoke(payloads: List<Any?>) {
        val binding = holder.binding

        // GONE, rather than INVISIBLE, means a hidden button takes no space.
        binding.buttonDelete.visibility =
            if (holder.item.deletable) View.VISIBLE else View.GONE

        binding.textViewTitle.text = holder.item.media.name

        binding.textViewStatus.text = holder.item.status

        // For example, type "Manga", year 2020 and rating 8.5 give "Manga · 2020 · 8.5".
        binding.textViewSubtitle.text = "${holder.item.media.type} · ${holder.item.year} · ${holder.item.media.rating}"

        // The image is reloaded on every bind, so a recycled row gets the new item's image.
        ImageLoader.load(holder.item.media.imageUrl, binding.imageView)
    }
}
