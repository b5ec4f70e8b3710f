/*
 * Each frame derives a pivot X, a left and a top from one animated fraction, rebuilds the owner's
 * matrix and bounds from them, and then schedules redraws.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class ImageTranslateUpdateListener(
    private val owner: ImageAnimator,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float,
    private val startTop: Float,
    private val endTop: Float,
    private val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = (animator.animatedValue as Float)
        owner.pivotX = (endX - startX) * t + startX
        // The startY/endY pair sets the left edge here, and startTop/endTop sets the top.
        val left = (endY - startY) * t + startY
        val top = (endTop - startTop) * t + startTop
        // The matrix is reset first, then the bounds are moved, and then updateBounds(false) runs
        // on the new position.
        owner.resetMatrix()
        owner.bounds.offsetTo(left, top)
        owner.updateBounds(false)
        imageView.postInvalidateOnAnimation()
        owner.invalidateOverlay()
    }
}
