/*
 * When run, adds a new CommentScrollListener for the target id to the layout manager's
 * layoutListeners; each run adds another listener.
 */
package app.comments2

import androidx.recyclerview.widget.RecyclerView
import app.adapter.PagesAdapter
import ru.zenvavo.ui.widgets.LibLinearLayoutManager

class LayoutScrollTask(
    val target: Long,
    val rv: RecyclerView,
    val adapter: PagesAdapter<*>,
    val lm: LibLinearLayoutManager
) : Runnable {
    override fun run() {
        lm.layoutListeners.add(
            CommentScrollListener(target, rv, adapter, lm)
        )
    }
}
