package ru.zenvavo.ui.team.adapter

import a9.a_2
import androidx.core.view.isVisible
import app.ui.binding.ItemLatestUpdatedBinding
import ui.team.MembersSheetView
import ru.mangalib.lite.R
import util.animateOnTouchColor
import util.resolveThemeAttr

class UpdatedItemDelegate(
    private val clickListener: MembersSheetView
) : (Any) -> Unit {
    override fun invoke(p: Any) {
        val holder = p as a_2<TeamItem.UpdatedItem, ItemLatestUpdatedBinding>
        // The chapter text has its own click target, separate from the whole-row item click.
        holder.b.textViewChapter.setOnClickListener {
            clickListener.onChapterClick(holder.h())
        }

        holder.b.root.setOnClickListener { clickListener.onItemClick(holder.h()) }

        holder.b.root.setBackgroundColor(holder.d.resolveThemeAttr(R.attr.colorForeground))
        holder.b.view.isVisible = false

        // The touch colour effect uses the theme's textColor and the platform textColorPrimary.
        holder.b.textViewChapter.animateOnTouchColor(
            holder.d.resolveThemeAttr(R.attr.textColor),
            holder.d.resolveThemeAttr(android.R.attr.textColorPrimary)
        )

        holder.f(
            UpdatedItemBinder(
                holder
            )
        )
    }
}
