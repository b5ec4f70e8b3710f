/*
 * Jumps the RecyclerView to pos, then posts a HighlightTask for the same position to centre and
 * highlight it afterwards.
 */
package app.comments2

import androidx.recyclerview.widget.RecyclerView

class ScrollToPositionTask(
    val rv: RecyclerView,
    val pos: Int
) : Runnable {
    override fun run() {
        rv.scrollToPosition(pos)
        rv.post(HighlightTask(rv, pos))
    }
}
