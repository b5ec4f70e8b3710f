/*
 * Shrinks the view to scale and fades it toward alpha on touch down, over 200 ms, then reverses
 * both on up or cancel. A nonzero translateY, in pixels, also moves the view down while it is
 * pressed.
 */
package app.util

import android.view.MotionEvent
import android.view.View

class PressScaleListener(
    private val view: View,
    private val scale: Float,
    private val alpha: Float,
    private val performClickOnUp: Boolean,
    private val translateY: Float = 0f
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // When performClickOnUp is set, every event is consumed, so the view's own click handling
        // never runs and only the timed click below can fire.
        var handled = performClickOnUp
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.animateScaleAlpha(1f, scale, 200L, alpha)
                // A zero translateY skips the translation, so any existing translationY is left
                // alone.
                if (translateY != 0f) view.animate().translationY(translateY).setDuration(200L)
            }
            MotionEvent.ACTION_UP -> {
                view.animateScaleAlpha(scale, 1f, 200L, alpha)
                if (translateY != 0f) view.animate().translationY(0f).setDuration(200L)
                // For example, a press down at 1000 ms and up at 1080 ms lasts 80 ms, which is
                // under 100, so it clicks. Up at 1150 ms does not.
                if (performClickOnUp && event.eventTime - event.downTime < 100) {
                    view.callOnClick()
                    handled = true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                view.animateScaleAlpha(scale, 1f, 200L, alpha)
                if (translateY != 0f) view.animate().translationY(0f).setDuration(200L)
            }
        }
        return handled
    }
}
