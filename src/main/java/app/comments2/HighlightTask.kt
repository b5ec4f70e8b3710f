/*
 * Centres the row at adapter position pos with a 200 ms smooth scroll. For comment rows, it also
 * plays a foreground fill animation in the theme's primary colour.
 */
package app.comments2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegateScope
import app.util.RecyclerUtils
import app.util.ViewEffects
import app.util.resolveThemeAttr
import comment.item.CommentItem
import ru.mangalib.lite.R

class HighlightTask(
    val rv: RecyclerView,
    val pos: Int
) : Runnable {
    override fun run() {
        val vh = rv.findViewHolderForAdapterPosition(pos)
        // Does nothing when no view holder is laid out at pos.
        val view = vh?.itemView ?: return

        rv.smoothScrollBy(0, -RecyclerUtils.verticalCenterOffset(rv, view), null, 200)

        // Only comment rows that contain a constraintLayout get the fill animation; other rows are
        // just scrolled.
        if (vh is AdapterDelegateScope<*, *> && vh.item is CommentItem.TypedCommentItem) {
            val container = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
            if (container != null) {
                ViewEffects.animateForegroundFill(
                    container,
                    0.2f,
                    ViewEffects.dpToPx(3f),
                    resolveThemeAttr(rv.context, R.attr.colorPrimary),
                    1200L
                )
            }
        }
    }
}
