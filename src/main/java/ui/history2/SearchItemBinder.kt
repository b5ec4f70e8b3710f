/*
 * Sets up a search-row view holder. It wires the query listener, paints the row with the theme
 * foreground color, sets padding and sizes, and tints the search view's close button with the
 * theme text color. Per-item binding is left to the callback registered through scope.bind at the
 * end.
 */
package ui.history2

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.ui.binding.SearchItemBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ui.history.HistoryFragment
import ru.mangalib.lite.R

class SearchItemBinder(
    private val fragment: HistoryFragment
) : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {

    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<*, *>) {

        val binding = scope.binding as SearchItemBinding

        binding.searchView.setOnQueryTextListener(
            SearchQueryListener(scope, fragment)
        )

        val ctx = scope.context

        val bgColor = ThemeUtils.resolveThemeAttr(
            ctx,
            R.attr.colorForeground
        )

        val root = binding.root

        root.setBackgroundColor(bgColor)

        // The padding is 14 dp on the left, top and right, and 8 dp at the bottom.
        root.setPadding(
            ViewEffects.dpToPxInt(14),
            ViewEffects.dpToPxInt(14),
            ViewEffects.dpToPxInt(14),
            ViewEffects.dpToPxInt(8)
        )

        val card = binding.cardViewSearch

        val cardParams = card.layoutParams

        cardParams.height = ViewEffects.dpToPxInt(40)

        // Reassigning layoutParams requests a new layout; changing the height field alone would
        // not.
        card.layoutParams = cardParams

        // This assumes the search view contains a view with this id; otherwise the layoutParams
        // access below fails.
        val closeBtn =
            binding.searchView.findViewById<ImageView>(R.id.search_close_btn)

        val params = closeBtn.layoutParams

        params.width = ViewEffects.dpToPxInt(26)
        params.height = ViewEffects.dpToPxInt(26)

        closeBtn.layoutParams = params

        ImageViewCompat.setImageTintList(
            closeBtn,
            ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(
                    ctx,
                    R.attr.textColor
                )
            )
        )

        scope.bind(
            SearchItemBindCallback(scope)
        )
    }
}
