package app.comments2

import androidx.recyclerview.widget.RecyclerView
import app.adapter.PagesAdapter
import comment.item.CommentItem
import ru.zenvavo.ui.widgets.LibLinearLayoutManager

/**
 * Waits for the layout that holds the comment with id target, then scrolls to it and highlights
 * it (ScrollToPositionTask) once; later layouts are left alone.
 */
class CommentScrollListener(
    val target: Long,
    val rv: RecyclerView,
    val adapter: PagesAdapter<*>,
    val lm: LibLinearLayoutManager
) : LibLinearLayoutManager.LayoutListener {

    override fun onLayout() {
        val position = adapter.items.orEmpty().indexOfFirst {
            it is CommentItem.TypedCommentItem && it.comment.id == target
        }
        if (position == -1) return
        // Removed after the layout pass, as the manager is iterating its listeners now.
        rv.post { lm.layoutListeners.remove(this) }
        rv.post(ScrollToPositionTask(rv, position))
    }
}
