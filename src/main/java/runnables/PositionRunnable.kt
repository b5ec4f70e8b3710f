package runnables

import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentChaptersBinding

/** Follow-up actions for a list position, chosen by [action]. */
class PositionRunnable(
    private val position: Int,
    private val action: Int,
    private val binding: FragmentChaptersBinding,
) : Runnable {
    override fun run() {
        when (action) {
            // After the list has scrolled to the row, it is moved to the middle of the list and
            // the up button follows the new scroll state.
            1 -> {
                val recyclerView = binding.recyclerView
                val row = recyclerView.layoutManager?.findViewByPosition(position)
                val offset = (recyclerView.height - (row?.height ?: 0)) / 2
                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
                recyclerView.doOnNextLayout {
                    binding.buttonUp.isVisible = recyclerView.canScrollVertically(-1)
                }
            }
        }
    }
}
