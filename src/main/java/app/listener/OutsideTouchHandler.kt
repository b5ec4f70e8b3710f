package app.listener

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

class OutsideTouchHandler(
    private val anchor: View,
) : (View, MotionEvent) -> Boolean {

    /**
     * Returns true only for touches inside the anchor's visible area; raw screen coordinates match
     * the global rect.
     */
    override fun invoke(view: View, event: MotionEvent): Boolean {
        var stopOutside = false
        // Reports a click for accessibility, since this path handles touches itself.
        view.performClick()
        val anchorRect = Rect()
        anchor.getGlobalVisibleRect(anchorRect)

        // Forward the touch to the anchor's root view when it lands inside the anchor.
        if (anchorRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            stopOutside = true
            anchor.rootView.dispatchTouchEvent(event)
        }
        return stopOutside
    }
}
