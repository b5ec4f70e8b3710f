/*
 * Extends RecyclerView with panning for zoomed content. An inner FlingDragHelper subclass holds
 * the scale, view offset, bounds and tracked pointer, and both touch paths write into it.
 * dispatchTouchEvent runs first: only while disallowInterceptTouchEvent is set and scale is above
 * 1, it records the start point and pointer and may ask the target's parent not to intercept.
 * onTouchEvent then feeds a shifted copy of each event to the helper's gesture detector and moves
 * the scaled view by the drag distance. Scroll callbacks store the first and last visible
 * positions, so vertical panning is allowed only at either end of the list.
 */
package ru.zenvavo.ui.reader.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gesture.FlingDragHelper
import ui.reader.ReaderCallbacks

class ScalingRecyclerView : RecyclerView {

    /**
     * Single state holder for both touch paths: dispatchTouchEvent and onTouchEvent write the same
     * startX, startY and pointerId, and onTouchEvent's move handling reads them.
     */
    private val scaleHandler = ScaleGestureHandler()
    /**
     * Exposes the same handler object, typed as its base class, so callers can reach it without
     * the inner type.
     */
    val gestureHandler: FlingDragHelper get() = scaleHandler

    /**
     * When set, a single tap is passed on only if a child lies under the tap and this returns true
     * for that child; when null, every tap is passed on.
     */
    var onSingleTapPrediction: ((View) -> Boolean)? = null
    /**
     * The setter forwards each assignment to the handler's valueListener, so the handler holds the
     * latest callback.
     */
    var onScaleTarget: ((Float) -> Unit)? = null
        set(value) {
            field = value
            scaleHandler.valueListener = value
        }
    /**
     * Gates the parent-interception handling in dispatchTouchEvent; while false, that method only
     * delegates to super.
     */
    var disallowInterceptTouchEvent: Boolean = false
    var readerGestureListener: ReaderCallbacks? = null

    /**
     * Recomputed in onScrollStateChanged from the positions that onScrolled stores; applyEdgeLimit
     * reads both flags to decide whether vertical drag counts.
     */
    private var atStart = false
    private var atEnd = false
    /**
     * Both positions start at 0, so before the first scroll atStart comes out true.
     */
    private var lastVisiblePosition = 0
    private var firstVisiblePosition = 0

    /**
     * Read-through getter to the handler's interpolator.
     */
    val interpolator: DecelerateInterpolator get() = scaleHandler.interpolator


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Property initializers have already run, so onScaleTarget is still null here; later
        // values reach the handler through the property setter.
        scaleHandler.valueListener = onScaleTarget
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The null check comes before any pointer reads, so the branches below never see a null
        // event.
        if (disallowInterceptTouchEvent && (ev != null && scaleHandler.scale > 1f)) {
            val action = ev.actionMasked
            val limitRect = scaleHandler.bounds
            val target = scaleHandler.view
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleHandler.startX = ev.x
                    scaleHandler.startY = ev.y
                    // MotionEvent.ACTION_DOWN is 0, so this reads the id of pointer index 0.
                    scaleHandler.pointerId = ev.getPointerId(MotionEvent.ACTION_DOWN)
                    scaleHandler.reboundAnimator.cancel()
                    // The down event stops the parent from intercepting only when viewX lies
                    // strictly between the bounds' left and right; at or beyond an edge the parent
                    // may still take the gesture.
                    if (scaleHandler.viewX > limitRect.left && scaleHandler.viewX < limitRect.right) target.parent?.requestDisallowInterceptTouchEvent(
                        true
                    )
                }

                // When the tracked pointer lifts, tracking moves to one of the first two pointers:
                // lifting index 0 switches to index 1, and lifting any other index switches to
                // index 0.
                MotionEvent.ACTION_POINTER_UP -> {
                    val pointerIndex = ev.actionIndex
                    if (ev.getPointerId(pointerIndex) == scaleHandler.pointerId) {
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        scaleHandler.startX = ev.getX(newPointerIndex) + 0.5f
                        scaleHandler.startY = ev.getY(newPointerIndex) + 0.5f
                        scaleHandler.pointerId = ev.getPointerId(newPointerIndex)
                    }
                }

                // A newly pressed finger becomes the tracked pointer, and its position becomes the
                // new start point.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    val pointerIndex = ev.actionIndex
                    scaleHandler.pointerId = ev.getPointerId(pointerIndex)
                    scaleHandler.startX = ev.getX(pointerIndex)
                    scaleHandler.startY = ev.getY(pointerIndex)
                }

                MotionEvent.ACTION_MOVE -> {
                    // A failing lookup is mapped to -1, and -1 falls back to the primary pointer's
                    // x.
                    val index = kotlin.runCatching { ev.findPointerIndex(scaleHandler.pointerId) }
                        .getOrNull() ?: -1
                    val x = (if (index == -1) ev.x else ev.getX(index)) - scaleHandler.startX

                    // Interception is blocked for a rightward drag (x > 0) when viewX is at or
                    // left of bounds.left, or for a leftward drag when viewX is at or right of
                    // bounds.right; other moves leave the parent free to intercept.
                    if (x > 0f && scaleHandler.viewX <= limitRect.left) {
                        target.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (x < 0f && scaleHandler.viewX >= limitRect.right) {
                        target.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }

                // Resetting to -1 marks that no pointer is tracked until the next down.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    scaleHandler.pointerId = -1
                    scaleHandler.startX = -1f
                    scaleHandler.startY = -1f
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Refreshed on every layout size change, so the helper's size matches the view's current
        // width and height as floats.
        scaleHandler.size.set(w.toFloat(), h.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.onTouchEvent(ev)
        val event = scaleHandler
        // The copy is offset by the current view position, so the gesture detector sees
        // coordinates shifted by viewX and viewY while super receives the untouched original; the
        // copy is recycled before returning.
        val copy = MotionEvent.obtain(ev)

        copy.offsetLocation(event.viewX, event.viewY)

        // Runs before the action switch, so the detector sees every event, including those that
        // reset the pointer state below.
        val consumed = event.gestureDetector.onTouchEvent(copy)
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex = ev.actionIndex
                event.pointerId = ev.getPointerId(pointerIndex)
                event.startX = ev.getX(pointerIndex)
                event.startY = ev.getY(pointerIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                if (ev.getPointerId(pointerIndex) == event.pointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    event.startX = ev.getX(newPointerIndex) + 0.5f
                    event.startY = ev.getY(newPointerIndex) + 0.5f
                    event.pointerId = ev.getPointerId(newPointerIndex)
                }
            }

            MotionEvent.ACTION_DOWN -> {
                event.startX = ev.x
                event.startY = ev.y
                event.pointerId = ev.getPointerId(MotionEvent.ACTION_DOWN)
                event.reboundAnimator.cancel()
            }

            MotionEvent.ACTION_MOVE -> {
                // Panning happens only while zoomed in; at scale 1 or less, moves are left to
                // RecyclerView's own scrolling.
                if (event.scale > 1f) {
                    val index = kotlin.runCatching {
                        ev.findPointerIndex(
                            event.pointerId
                        )
                    }.getOrNull() ?: -1
                    val x = (if (index == -1) ev.x else ev.getX(index))
                    val y = (if (index == -1) ev.y else ev.getY(index))

                    // Pans the scaled view once the drag exceeds the touch slop
                    fun checkVerges(): Boolean {
                        // The horizontal offset is taken straight from the start point; the
                        // vertical offset first passes through applyEdgeLimit, so it is 0 unless
                        // the list is at its first or last item.
                        var outX = x - event.startX
                        val outY = event.applyEdgeLimit(y - event.startY)
                        val touchSlop = event.touchSlop
                        // The touch slop is subtracted toward zero: with a slop of 8, a drag of 20
                        // gives 12, -20 gives -12, and 5 gives 0.
                        outX = when {
                            outX > 0 -> (outX - touchSlop).let { if (it > 0f) it else 0f }
                            outX < 0 -> (outX + touchSlop).let { if (it < 0f) it else 0f }
                            else -> 0f
                        }
                        val check = outX != 0f

                        val dT = touchSlop.toFloat()
                        val dY = when {
                            outY > 0 -> (outY - dT).let { if (it > 0f) it else 0f }
                            outY < 0 -> (outY + dT).let { if (it < 0f) it else 0f }
                            else -> 0f
                        }

                        // When either axis is past the slop, the new position viewX + outX, viewY
                        // + dY is clamped by clampToBounds and written to the view's x and y.
                        return if (dY != 0f || check) {
                            event.apply {
                                val (outX, outY) = clampToBounds(
                                    viewX + outX,
                                    viewY + dY
                                )
                                view.x = outX
                                view.y = outY
                            }
                            true
                        } else {
                            false
                        }
                    }

                    // The returned flag is not used; panning and RecyclerView's own handling both
                    // proceed.
                    checkVerges()
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                event.pointerId = -1
                event.startX = -1f
                event.startY = -1f
            }
        }
        copy.recycle()
        // super runs for every event, so the list still scrolls; the result reports handling if
        // either RecyclerView or the gesture detector used the event.
        return super.onTouchEvent(ev) || consumed
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val layoutManager = layoutManager
        val itemCount = layoutManager?.childCount ?: 0
        val itemTotal = layoutManager?.itemCount ?: 0
        // atEnd needs at least one attached child and a last visible position equal to the last
        // adapter index; with 10 items, it holds when position 9 is visible.
        atEnd = itemCount > 0 && lastVisiblePosition == itemTotal - 1
        atStart = firstVisiblePosition == 0
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // The cast throws for any other layout manager type, so this view requires a
        // LinearLayoutManager.
        val layoutManager = layoutManager as LinearLayoutManager
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
    }

    inner class ScaleGestureHandler : FlingDragHelper(this@ScalingRecyclerView) {
        override fun onTouch(event: MotionEvent) {
            // Every touch reaching the helper is forwarded to the reader callbacks when they are
            // set.
            readerGestureListener?.onTouch(event)
        }

        override fun onSingleTap(e: MotionEvent): Boolean {
            // Returns false and skips the reader callback when no child is under the tap or the
            // predicate rejects that child.
            onSingleTapPrediction?.let { action ->
                if (findChildViewUnder(e.x, e.y)?.let { action(it) } != true) return false
            }
            readerGestureListener?.onSingleTap(e)
            return true
        }

        /** A long press on a page opens the page's menu. */
        override fun onLongPress(event: MotionEvent) {
            // Nothing happens when no child is under the press or when its holder is not a
            // ReaderPageHolder.
            val child = findChildViewUnder(event.x, event.y) ?: return
            (getChildViewHolder(child) as? app.reader.adapter.ReaderPageHolder)?.openMenu()
        }

        // Vertical drag only counts while the list is at its first or last item
        fun applyEdgeLimit(value: Float): Float {
            return value.takeIf { atStart || atEnd } ?: 0f
        }
    }
}
