/*
 * Runs a shared animator from currentPos toward 1 on touch down and toward 0 on up or cancel,
 * cancelling any run in progress first. A startValue other than -1 also scales the view to
 * startValue while pressed and back to 1 on release.
 */
package app.util

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class RippleTouchListener(
    private val currentPos: Ref.FloatRef,
    private val startValue: Float,
    private val view: View,
    private val animator: Lazy<ValueAnimator>
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animator.value.cancel()
                animator.value.setFloatValues(currentPos.element, 1f)
                animator.value.start()
                // This early return skips only the scaling. The animator has already started.
                if (startValue == -1f) return false
                view.animateScaleAlpha(1f, startValue, 200L, -1f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animator.value.cancel()
                animator.value.setFloatValues(currentPos.element, 0f)
                animator.value.start()
                if (startValue == -1f) return false
                view.animateScaleAlpha(startValue, 1f, 200L, -1f)
            }
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false
    }
}
