/*
 * Adds its own long press timer on top of GestureDetector. A main thread Handler posts a runnable
 * when a finger goes down, and the runnable hands a saved copy of that down event to the listener.
 * Moving past the touch slop, a cancel, a pointer up or a lift removes the runnable first. Each
 * event is still passed on to the base detector.
 */
package app.reader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

public class LongPressGestureDetector(
    context: Context,
    listener: LongPressGestureDetector.GestureListenerAdapter,
) : GestureDetector(context, listener) {
    private val doubleTapTimeout: Long
    private var downX = 0.0f
    private var downY = 0.0f
    private val handler: Handler
    private var lastDownEvent: MotionEvent? = null
    private var lastUpTime: Long = 0
    private val longPressRunnable: Runnable
    private val longPressTimeout: Long
    private val touchSlop: Int

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        this.touchSlop = viewConfiguration.scaledTouchSlop
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
        this.handler = Handler(Looper.getMainLooper())
        // The runnable reads lastDownEvent when it fires, not when it was built, so it always
        // reports the most recent down.
        this.longPressRunnable = Runnable { lastDownEvent?.let { listener.onLongPress(it) } }
    }

    public open class GestureListenerAdapter : GestureDetector.SimpleOnGestureListener() {
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getActionMasked()) {
            MotionEvent.ACTION_DOWN -> {
                val preEvent = this.lastDownEvent
                // The detector owns its copied down event, so the previous copy is recycled before
                // it is replaced.
                preEvent?.recycle()
                this.lastDownEvent = MotionEvent.obtain(event)
                // A down that follows the last lift within the double tap timeout never starts the
                // timer. For example, with a 300 ms timeout, an up at 1000 and a down at 1200 give
                // 200, so the second tap of a double tap is not treated as a long press.
                if (event.getDownTime() - this.lastUpTime > this.doubleTapTimeout) {
                    this.downX = event.getRawX()
                    this.downY = event.getRawY()
                    this.handler.postDelayed(this.longPressRunnable, this.longPressTimeout)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                this.handler.removeCallbacks(this.longPressRunnable)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.getRawX() - this.downX)
                val touchSlop = this.touchSlop.toFloat()
                // Both axes are checked separately against the slop in raw screen coordinates. A
                // move of 5 px in x and 3 px in y with a slop of 8 keeps the timer; 9 px in either
                // axis cancels it.
                if (!(deltaX > touchSlop) &&
                    !(abs(event.getRawY() - this.downY) > touchSlop)
                ) {
                    return super.onTouchEvent(event)
                }

                this.handler.removeCallbacks(this.longPressRunnable)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                this.handler.removeCallbacks(this.longPressRunnable)
            }

            MotionEvent.ACTION_UP -> {
                // The lift time is kept so the next down can be compared against the double tap
                // timeout.
                this.lastUpTime = event.getEventTime()
                this.handler.removeCallbacks(this.longPressRunnable)
            }
        }
        // Each event, cancelled or not, still reaches the base detector, so its own tap, fling and
        // scroll callbacks keep working.
        return super.onTouchEvent(event)
    }

    public companion object
}
