/*
 * Wires an updated-title row: tapping the chapter text opens that chapter, and tapping elsewhere
 * selects the title. The row gets the theme's foreground colour as background with its separator
 * hidden, and UpdatedItemBinder then fills in the content.
 */
package ru.zenvavo.ui.team.adapter

import a9.a_2
import androidx.core.view.isVisible
import app.ui.binding.ItemLatestUpdatedBinding
import ui.team.MembersSheetView
import ru.mangalib.lite.R
import app.util.animateOnTouchColor
import app.util.resolveThemeAttr

class UpdatedItemDelegate(
    private val clickListener: MembersSheetView
) : (Any) -> Unit {
    override fun invoke(p: Any) {
        val holder = p as a_2<TeamItem.UpdatedItem, ItemLatestUpdatedBinding>
        // The chapter text has its own click listener, so it takes its own taps and they do not
        // reach the root's listener.
        holder.binding.textViewChapter.setOnClickListener {
            clickListener.onChapterOpened(holder.item, holder.item.chapter)
        }

        holder.binding.root.setOnClickListener { clickListener.onMediaSelected(holder.item) }

        holder.binding.root.setBackgroundColor(holder.context.resolveThemeAttr(R.attr.colorForeground))
        holder.binding.separator.isVisible = false

        // The touch colour effect on the chapter text is given the theme's textColor and the
        // platform textColorPrimary.
        holder.binding.textViewChapter.animateOnTouchColor(
            holder.context.resolveThemeAttr(R.attr.textColor),
            holder.context.resolveThemeAttr(android.R.attr.textColorPrimary)
        )

        holder.bind(
            UpdatedItemBinder(
                holder
            )
        )
    }
}
