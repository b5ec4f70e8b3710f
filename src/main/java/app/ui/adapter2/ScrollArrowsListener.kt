/*
 * Shows or hides two arrow buttons as a horizontal list scrolls, each change faded over 160 ms.
 * leftButton is visible while the list can still scroll toward positive x, rightButton while it
 * can scroll toward negative x, and both stay hidden when enabled is false.
 */
package app.ui.adapter2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import androidx.transition.Fade
import androidx.transition.TransitionManager

@Suppress("unused")
class ScrollArrowsListener(
  private val leftButton: MaterialButton,
  private val rightButton: MaterialButton,
  private val enabled: Boolean,
) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // Calls with dx 0, such as the one RecyclerView makes after a layout pass, leave the arrows
    // unchanged until a horizontal scroll occurs.
    if (dx == 0) return
    val leftShow = recyclerView.canScrollHorizontally(1) and enabled
    val leftState = leftButton.visibility == View.VISIBLE
    // The fade starts only when the visibility actually changes, so steady scrolling does not
    // restart it on every event.
    if (leftState != leftShow) {
      TransitionManager.beginDelayedTransition(recyclerView.rootView as ViewGroup, Fade().apply {
        duration = 160L
        addTarget(leftButton)
      })
      leftButton.visibility = if (leftShow) View.VISIBLE else View.GONE
    }
    val rightShow = recyclerView.canScrollHorizontally(-1) and enabled
    val rightState = rightButton.visibility == View.VISIBLE
    if (rightState != rightShow) {
      TransitionManager.beginDelayedTransition(recyclerView.rootView as ViewGroup, Fade().apply {
        duration = 160L
        addTarget(rightButton)
      })
      rightButton.visibility = if (rightShow) View.VISIBLE else View.GONE
    }
  }
}
