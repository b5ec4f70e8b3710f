package app.sort

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.downloads.MediaListener
import app.ui.binding.SearchItemBinding
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ru.mangalib.lite.R

/**
 * Sets up the search row at the top of the downloads list. When the adapter-delegate DSL invokes
 * it, it attaches the query listener and applies theme colour, padding and sizes. It then
 * registers the submit action through holder.bind, so that action runs on each bind while the
 * setup here runs only once per holder.
 */
class SearchItemBinder(
    private val listener: MediaListener
) : (AdapterDelegateViewBindingViewHolder<DownloadItem.PlaceholderItem, SearchItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<DownloadItem.PlaceholderItem, SearchItemBinding>) {

        val binding = holder.binding

        binding.searchView.setOnQueryTextListener(
            SearchQueryListener(holder, listener)
        )

        val context = holder.context

        val bgColor = resolveThemeAttr(context, R.attr.colorForeground)

        binding.root.setBackgroundColor(bgColor)

        // 14dp on the left, top and right, 10dp at the bottom; dpToPxInt converts to pixels for
        // the current density.
        binding.root.setPadding(
            14.dpToPxInt(),
            14.dpToPxInt(),
            14.dpToPxInt(),
            10.dpToPxInt()
        )

        // The params are written back after mutation so the view requests a new layout; changing
        // the fields alone would not.
        binding.cardViewSearch.layoutParams.apply {
            height = 40.dpToPxInt()
        }.also {
            binding.cardViewSearch.layoutParams = it
        }

        // Shrinks the search view's own close button to 26dp and tints it with the theme's text
        // colour to match the row.
        binding.searchView.findViewById<ImageView>(R.id.search_close_btn)
            .apply {
                layoutParams = layoutParams.apply {
                    width = 26.dpToPxInt()
                    height = 26.dpToPxInt()
                }
            }.also {
                ImageViewCompat.setImageTintList(
                    it,
                    ColorStateList.valueOf(
                        resolveThemeAttr(context, R.attr.textColor)
                    )
                )
            }

        holder.bind(SearchSubmitAction(holder))

    }
}
