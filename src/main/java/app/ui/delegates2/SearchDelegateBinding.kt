/*
 * Sets up the search-field row in a list of catalog items. Invoking it on a delegate scope first
 * attaches a query listener built from the given MediaActionsListener and the scope. It then
 * registers a bind block that restores the item's text into the SearchView and restyles the row.
 * The restyling sets the close button's size and tint, the row's side margins and its top padding.
 */
package app.ui.delegates2

import a9.a_2
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.binding.SearchItemBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.mangalib.lite.R

class SearchDelegateBinding(
    private val queryListener: MediaActionsListener
) : (a_2<CatalogItem.Placeholder, SearchItemBinding>) -> Unit {

    override fun invoke(delegateScope: a_2<CatalogItem.Placeholder, SearchItemBinding>) {
        // The listener is attached once per invoke, outside the bind block, so it is not recreated
        // each time the bind block runs.
        delegateScope.binding.searchView.setOnQueryTextListener(
            SearchQueryListener(queryListener, delegateScope)
        )

        delegateScope.bind {
            val binding = delegateScope.binding
            // search_close_btn is looked up inside the SearchView's own hierarchy; the 26dp size
            // is written straight into its existing layoutParams.
            val closeButton: ImageView = binding.searchView.findViewById(R.id.search_close_btn)

            closeButton.layoutParams.width = ViewEffects.dpToPxInt(26)
            closeButton.layoutParams.height = ViewEffects.dpToPxInt(26)

            // Passing false sets the text without submitting it.
            binding.searchView.setQuery(delegateScope.item.text, false)
            // The tint is resolved from the textColor theme attribute against the scope's context,
            // so it follows the current theme.
            ImageViewCompat.setImageTintList(
                closeButton,
                ColorStateList.valueOf(
                    ThemeUtils.resolveThemeAttr(delegateScope.context, R.attr.textColor),
                )
            )
            (binding.root.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.marginStart = ViewEffects.dpToPxInt(6)
                it.marginEnd = ViewEffects.dpToPxInt(6)
                binding.root.layoutParams = it
            }
            // Only the top padding changes, to 4dp; left, right and bottom keep their current
            // values.
            binding.root.setPadding(
                binding.root.paddingLeft,
                ViewEffects.dpToPxInt(4),
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
        }
    }
}
