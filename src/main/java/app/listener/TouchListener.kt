package app.listener

import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener

/**
 * Outside-touch listener. Delegates every touch to [handler].
 */
class TouchListener(
    private val handler: OutsideTouchHandler,
) : OnTouchListener {

    /**
     * The handler's result decides whether the touch is consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean =
        handler.invoke(v, event)
}
