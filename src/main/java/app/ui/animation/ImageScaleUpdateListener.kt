/*
 * Passes each animated value to the owner's applyScale, along with the fixed minimum and maximum
 * scales, then schedules a redraw of the view and the overlay.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class ImageScaleUpdateListener(
    private val owner: ImageAnimator,
    private val minScale: Float,
    private val maxScale: Float,
    private val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val v = (animator.animatedValue as Float)
        owner.applyScale(v, minScale, maxScale)
        imageView.postInvalidateOnAnimation()
        owner.invalidateOverlay()
    }
}
