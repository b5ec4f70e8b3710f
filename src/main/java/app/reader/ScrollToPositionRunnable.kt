package app.reader

import app.ui.binding.FragmentChaptersBinding
import runnables.PositionRunnable

/** Scrolls the recycler view of [binding] to [position], then posts a follow-up action for it. */
public class ScrollToPositionRunnable(
    private val binding: FragmentChaptersBinding,
    private val position: Int,
) : Runnable {
    override fun run() {
        binding.recyclerView.scrollToPosition(position)
        // The follow-up is posted rather than called directly, so it runs in a later message,
        // after the scroll request.
        binding.recyclerView.post(PositionRunnable(position, 1, binding))
    }
}
