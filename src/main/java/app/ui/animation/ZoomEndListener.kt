/*
 * Finishes a zoom-out animation. The zoomer's isAnimating flag is cleared whether the animation is
 * cancelled or ends. Only a normal end notifies the listener of dismissal and then resets the
 * zoomer.
 */
package app.ui.animation

import android.animation.Animator
import android.widget.ImageView

class ZoomEndListener(private val zoomer: ImageZoomer, private val imageView: ImageView) : Animator.AnimatorListener {

    /**
     * Unlike ZoomStartListener, this listener does not set isAnimating when the animation starts.
     */
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        zoomer.isAnimating = false
    }

    override fun onAnimationEnd(animation: Animator) {
        zoomer.isAnimating = false
        // The listener is told before reset runs; a cancelled animation neither notifies nor
        // resets.
        zoomer.listener?.onDismissed(imageView)
        zoomer.reset()
    }
}
