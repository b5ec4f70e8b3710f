/*
 * Gives pressed feedback to a row. On touch down, the text color fades to pressedColor and the row
 * shrinks slightly; on release or cancel, both return. Each event starts new 155 ms animators from
 * the current color, so a quick release blends back from whatever color the press had reached.
 */
package app.ui.chapters

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ViewEffects

internal class TouchColorListener(
    private val textView: TextView,
    private val pressedColor: Int,
    private val view: LinearLayout,
    private val defaultColor: Int
) : View.OnTouchListener {

    private val pivot = -1f
    private val duration = 155L
    /**
     * 0.99 shrinks the row by one percent while pressed.
     */
    private val pressedScale = 0.99f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val pivot = pivot
        val textView = textView
        val view = view
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ValueAnimator.ofObject(ArgbEvaluator(), textView.currentTextColor, pressedColor).apply {
                    duration = this@TouchColorListener.duration
                    addUpdateListener { animation ->
                        textView.setTextColor(animation.animatedValue as Int)
                    }
                    start()
                }
                ViewEffects.animateScaleAlpha(view, 1f, pressedScale, duration, pivot)
            }
            // CANCEL arrives when a parent, such as a scrolling list, takes over the gesture, so
            // the row is restored then too.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ValueAnimator.ofObject(ArgbEvaluator(), textView.currentTextColor, defaultColor).apply {
                    duration = this@TouchColorListener.duration
                    addUpdateListener { animation ->
                        textView.setTextColor(animation.animatedValue as Int)
                    }
                    start()
                }
                ViewEffects.animateScaleAlpha(view, pressedScale, 1f, duration, pivot)
            }
        }
        // Returning false lets the view's own touch handling run, so clicks still work; later
        // events reach this listener only if that handling consumes the down event.
        return false
    }
}
