/*
 * Watches touches on a RecyclerView: while a drag is mostly horizontal it asks the parent not to
 * intercept if the list can scroll that way, and a mostly vertical drag stops the list's scroll.
 * It never claims a gesture, since onInterceptTouchEvent always returns false, and each up, cancel
 * or pointer-up calls onCancel.
 */
package app.ui.adapter2

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * When false, a rightward drag counts as scrollable without checking canScrollHorizontally(-1).
 */
class RecyclerTouchInterceptor(private val canScrollBackward: Boolean) : RecyclerView.OnItemTouchListener {

    var onCancel: ((RecyclerView) -> Unit)? = null

    /**
     * Set true after a move judged mostly vertical; a release then calls stopScroll.
     */
    private var horizontalScroll = false

    private var downX = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Any exception thrown while handling the event is caught and dropped, and false is still
        // returned.
        runCatching {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    e.y
                    horizontalScroll = false
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    downX = e.x
                    e.y
                    horizontalScroll = false
                }

                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (horizontalScroll) rv.stopScroll()
                    downX = 0f
                    onCancel?.invoke(rv)
                    return false
                }

                MotionEvent.ACTION_MOVE -> {
                    val isScrollBackward = e.x < downX
                    val canScrollForward = isScrollBackward && rv.canScrollHorizontally(1)
                    val canScrollBack = !isScrollBackward && (!canScrollBackward || rv.canScrollHorizontally(-1))
                    val isNestedDescentNeeded = canScrollForward || canScrollBack
                    // Example: x moved 10 and y 3 since the first historical sample, so the drag
                    // is horizontal; with no history it is taken as horizontal.
                    val isScrollHorizontal = if (e.historySize > 0)
                        abs(e.x - e.getHistoricalX(0)) > abs(e.y - e.getHistoricalY(0))
                    else true
                    horizontalScroll = !isScrollHorizontal
                    // Vertical drags stop the list; horizontal drags keep the parent from intercepting while the list can scroll.
                    if (!isScrollHorizontal) {
                        rv.stopScroll()
                    } else {
                        rv.parent.requestDisallowInterceptTouchEvent(isScrollHorizontal && isNestedDescentNeeded)
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
