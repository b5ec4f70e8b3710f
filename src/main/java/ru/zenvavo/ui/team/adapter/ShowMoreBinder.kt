/*
 * Lays out the show-more tile as a 100dp-wide column at full parent height. Its button is hidden
 * and its text view shows a centred 12sp label made of the show_more string and the item's count,
 * so a count of 12 reads "<show_more> 12".
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.ItemShowMoreSimilarBinding
import ru.mangalib.lite.R
import app.util.dpToPxInt

internal class ShowMoreBinder(
    private val holder: a_2<TeamItem.ShowMore, ItemShowMoreSimilarBinding>
) : (List<*>) -> Unit {
    /**
     * The payload list is not read, so a payload-only rebind redraws the tile the same way as a
     * full one.
     */
    override fun invoke(p: List<*>) {
        with(holder.binding) {
            root.layoutParams.apply {
                width = 100.dpToPxInt()
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            button.isVisible = false
            textView.apply {
                text = "${holder.getString(R.string.show_more)} ${holder.item.count}"
                gravity = Gravity.CENTER
                textSize = 12f
                // No line cap, so a long label wraps inside the narrow tile.
                setMaxLines(Int.MAX_VALUE)
            }
        }
    }
}
