/*
 * Like ZoomEndListener, except that it also sets the zoomer's isAnimating flag when the animation
 * starts. The flag is cleared on cancel and on end, and only a normal end calls onDismissed and
 * then resets the zoomer.
 */
package app.ui.animation

import android.animation.Animator
import android.widget.ImageView

class ZoomStartListener(private val zoomer: ImageZoomer, private val imageView: ImageView) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        zoomer.isAnimating = false
    }

    override fun onAnimationStart(animation: Animator) {
        zoomer.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        zoomer.isAnimating = false
        zoomer.listener?.onDismissed(imageView)
        zoomer.reset()
    }
}
