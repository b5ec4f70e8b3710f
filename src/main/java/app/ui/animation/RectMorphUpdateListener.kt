/*
 * Slides the owner's bounds from startRect's top-left corner toward endRect's on each frame. Only
 * the position is interpolated, so the bounds keep their own size rather than taking endRect's.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.graphics.RectF
import android.widget.ImageView

class RectMorphUpdateListener(
    private val owner: ImageAnimator,
    private val startRect: RectF,
    private val endRect: RectF,
    private val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = (animator.animatedValue as Float)
        // With a left of 10 at the start and 30 at the end, t 0.25 gives a left of 15.
        owner.bounds.offsetTo(
            (endRect.left - startRect.left) * t + startRect.left,
            (endRect.top - startRect.top) * t + startRect.top
        )
        imageView.postInvalidateOnAnimation()
        owner.invalidateOverlay()
    }
}
