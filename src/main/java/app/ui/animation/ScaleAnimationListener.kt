/*
 * Tracks a scale animation on the zoomer. The zoomer's isScaleAnimating flag is true while the
 * animation runs and is cleared when it is cancelled or ends. When the animation ends and the
 * scale still equals the value captured when the listener was built, the zoom is applied again
 * within the given bounds and the image is redrawn.
 */
package app.ui.animation

import android.animation.Animator
import android.widget.ImageView

class ScaleAnimationListener(
    private val zoomer: ImageZoomer,
    private val initialScale: Float,
    private val minScale: Float, private val maxScale: Float,
    private val imageView: ImageView,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        zoomer.isScaleAnimating = true
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        zoomer.isScaleAnimating = false
    }

    override fun onAnimationEnd(animation: Animator) {
        zoomer.isScaleAnimating = false
        // Only settle the zoom when the scale has not changed since the animation began
        if (initialScale == zoomer.currentScale) {
            zoomer.zoomTo(zoomer.currentScale, minScale, maxScale)
            // postInvalidate queues the redraw, so it also works off the UI thread.
            imageView.postInvalidate()
        }
    }
}
