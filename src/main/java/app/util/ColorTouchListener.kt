/*
 * Fades a TextView's text color toward the press color on touch down and toward the release color
 * on up or cancel, over 250 ms. Each fade starts from the color currently shown, so an interrupted
 * fade carries on from where it stopped. The animator is kept in a shared ObjectRef, so each touch
 * phase can cancel the previous one.
 */
package app.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ColorTouchListener(
    private val animatorRef: Ref.ObjectRef<ValueAnimator?>,
    private val textView: TextView,
    private val pressColor: Int,
    private val releaseColor: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancel first so the old animator's updates stop writing over the new one.
                animatorRef.element?.cancel()
                animatorRef.element = ValueAnimator.ofObject(ArgbEvaluator(), textView.currentTextColor, pressColor).apply {
                    interpolator = ui.animation.Interpolators.standard
                    duration = 250L
                    addUpdateListener { textView.setTextColor(it.animatedValue as Int) }
                    start()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animatorRef.element?.cancel()
                animatorRef.element = ValueAnimator.ofObject(ArgbEvaluator(), textView.currentTextColor, releaseColor).apply {
                    interpolator = ui.animation.Interpolators.standard
                    duration = 250L
                    addUpdateListener { textView.setTextColor(it.animatedValue as Int) }
                    start()
                }
            }
        }
        // Returning false leaves the event to the view, so its normal press and click handling
        // still runs.
        return false
    }
}
