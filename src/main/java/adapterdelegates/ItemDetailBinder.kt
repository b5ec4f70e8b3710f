/*
 * Fills a person search row from the bound divider item with the name text, an optional avatar
 * with a matching start margin, and an optional subtitle line that is created on demand inside the
 * stats layout. Each layout change is set for both the present and the absent case, because
 * holders are reused and would otherwise keep the previous item's state.
 */
package adapterdelegates

import a9.a_2
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SearchTeamItemBinding
import images.load
import app.ui.search.items.SearchItem
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class ItemDetailBinder(
    private val holder: a_2<SearchItem.DividerItem, SearchTeamItemBinding>
) :
    Function1<List<Any>, Unit>
{
    override fun invoke(it: List<Any>) {
        val b = holder.binding
        b.textView.setText(holder.item.person.name)
        val linearLayout = b.linearLayout
        val params = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
        val avatarUrl = holder.item.person.cover
        // A null or empty cover sets the start margin to 0, so the text sits flush where the
        // avatar would be. Otherwise the margin is 8 dp.
        params.setMarginStart(if (avatarUrl.isNullOrEmpty()) 0 else dpToPxInt(8))
        linearLayout.setLayoutParams(params)
        val imageView = b.imageView
        if (avatarUrl != null) {
            load(avatarUrl, imageView)
        }
        // GONE, not INVISIBLE, so a missing avatar takes no space.
        imageView.visibility = if (avatarUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

        val subtitle = holder.item.subtitle
        if (subtitle.isNullOrEmpty()) {
            // Clearing here stops a reused row from showing the previous item's subtitle.
            b.linearLayoutStats.removeAllViews()
            return
        }

        val statsLayout = b.linearLayoutStats
        // Holders are reused, so an existing child means the subtitle view was added earlier and
        // must not be added twice; its text is updated instead.
        if (statsLayout.childCount > 0) {
            (statsLayout.getChildAt(0) as? TextView)?.text = subtitle
            return
        }
        val view = TextView(holder.context)


        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        view.setTextColor(
            resolveThemeAttr(
                view.context,
                R.attr.textColorSecondary
            )
        )
        view.ellipsize = TextUtils.TruncateAt.END
        // A long subtitle stops at two lines and ends with an ellipsis.
        view.maxLines = 2
        view.textSize = 12f
        view.text = subtitle

        statsLayout.addView(view)
    }
}
