/*
 * Ignores the animated value. On every frame it reapplies the owner's current scale and reports
 * that scale to the owner's listener when one is set.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class ViewRefreshUpdateListener(
    private val owner: ImageAnimator,
    private val view: ImageView,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val scale = owner.currentScale()
                owner.setScale(scale)
                // The listener is read into a local once, so the null check and the call use the
                // same reference.
                val listener = owner.listener
                if (listener != null) listener.onScaleChanged(view, scale)
            }

            else -> {
                val scale = owner.currentScale()
                owner.setScale(scale)
                val listener = owner.listener
                if (listener != null) listener.onScaleChanged(view, scale)
            }
        }
    }
}
