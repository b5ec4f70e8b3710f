/*
 * Moves a shared, lazily created animator from the last value stored in currentPos toward
 * pressAlpha on touch down, and back toward 1 on up or cancel. An interrupted run therefore
 * resumes from its current point. Other actions return before start, and every path returns false.
 */
package app.util

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class RippleAlphaTouchListener(
    private val currentPos: Ref.FloatRef,
    private val pressAlpha: Float,
    private val animator: Lazy<ValueAnimator>
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animator.value.cancel()
                animator.value.setFloatValues(currentPos.element, pressAlpha)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animator.value.cancel()
                animator.value.setFloatValues(currentPos.element, 1f)
            }
            else -> return false
        }
        animator.value.start()
        return false
    }
}
