/*
 * Each animation frame moves the owner's bounds to a point interpolated between the start and end
 * coordinates by the animated fraction, then schedules a redraw of the image view and the owner's
 * overlay.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class ImageOffsetUpdateListener(
    private val owner: ImageAnimator,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float,
    private val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = (animator.animatedValue as Float)
        // With startX 0, endX 100 and t 0.5, the new left is 50; offsetTo keeps the bounds' width
        // and height.
        owner.bounds.offsetTo(
            (endX - startX) * t + startX,
            (endY - startY) * t + startY
        )
        imageView.postInvalidateOnAnimation()
        owner.invalidateOverlay()
    }
}
