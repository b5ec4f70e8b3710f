/*
 * Extends a subsampling image view so that a page wider than the screen can be panned sideways
 * inside a scrolling parent, and so that tap zones can step across it before the page turns. It
 * reads the library's private vTranslate, vCenterStart and maxTouchCount by reflection.
 * vTranslate.x compared with maxTranslateX tells where the image sits between its left edge (x at
 * 0) and its right edge (x at maxTranslateX). dispatchTouchEvent decides whether the parent may
 * intercept a gesture. onTouchEvent lets the library pan first, then claims a move only while the
 * image can still travel in the drag direction.
 */
package app.reader.comments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.lang.reflect.Field
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout
import ru.zenvavo.ui.reader.widgets.ScalingRecyclerView

class ReaderPageImageView(context: Context, attrs: AttributeSet?) : SubsamplingScaleImageView(context, attrs) {

    /**
     * Set on ACTION_DOWN in dispatchTouchEvent and reset to -1 on up or cancel; onTouchEvent
     * measures its slop distance from them.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Becomes true once a move passes touchSlop or gets past the touch-count check; every down and
     * up clears it.
     */
    private var isDragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // Private fields of SubsamplingScaleImageView, looked up by reflection on first use
    private val vTranslateFieldLazy: Field? by lazy { SubsamplingScaleImageView::class.java.getDeclaredField("vTranslate").apply { isAccessible = true } }
    private val vCenterStartFieldLazy: Field? by lazy { SubsamplingScaleImageView::class.java.getDeclaredField("vCenterStart").apply { isAccessible = true } }
    private val maxTouchCountFieldLazy: Field? by lazy { SubsamplingScaleImageView::class.java.getDeclaredField("maxTouchCount").apply { isAccessible = true } }
    /**
     * The pointer recorded on ACTION_DOWN, so that later moves read that finger's x; it is INVALID
     * when no gesture is active.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Both parents are found by cast, so each is null when the view sits outside a
     * ReaderPageLayout, or when that layout is not inside a ScalingRecyclerView.
     */
    private val pageLayout: ReaderPageLayout?
        get() = parent as? ReaderPageLayout

    private val scalingView: ScalingRecyclerView?
        get() = parent?.parent as? ScalingRecyclerView

    /**
     * The recycler's horizontal scale, or 1 when there is none; onTouchEvent treats values at or
     * below 1 as unzoomed.
     */
    private val scaleFactory: Float
        get() = scalingView?.scaleX ?: 1f

    private val vTranslateImpl: PointF?
        get() = vTranslateFieldLazy?.get(this) as? PointF

    /**
     * The lowest vTranslate.x the image reaches. Take a 1080px view showing a 2000px source at
     * scale 0.8: the content is 1600px, so this is -520, and x runs from 0 (left edge shown) to
     * -520 (right edge shown).
     */
    private val maxTranslateX: Float
        get() {
            val sw = sWidth
            val zoom = scale
            val contentWidth = sw * zoom
            return (measuredWidth - contentWidth)
        }

    /**
     * True once the image's right edge is at or inside the view's right edge; a missing translate
     * is read as x = 0.
     */
    val isPannedToEnd: Boolean
        get() = (vTranslateImpl?.x ?: 0f) <= maxTranslateX

    /**
     * Returns false when the view is not ready or is already at the edge, so that a caller can
     * turn the page instead. It returns true when a pan starts, and also when animateCenter gives
     * no animation. In rtl layouts the center moves right until the right edge shows; otherwise it
     * moves left until x reaches 0. Each step is 42% of the view width (453.6 at 1080px), animated
     * over 200 ms.
     */
    fun panToNextEdge(): Boolean {
        if (!isReady) return false
        val x = vTranslateImpl?.x ?: 0f
        if (pageLayout?.rtl == true) {
            if (x <= maxTranslateX) return false
            val centerX = center?.x ?: 0f
            val anim = animateCenter(PointF(centerX + width * 0.42f, 0f)) ?: return true
            anim.withDuration(200)?.start()
        } else {
            val alignRight = x < 0
            if (!alignRight) return false
            val centerX = center?.x ?: 0f
            val anim = animateCenter(PointF(centerX - width * 0.42f, 0f)) ?: return true
            anim.withDuration(200)?.start()
        }
        return true
    }

    /**
     * Mirrors panToNextEdge. In rtl layouts it moves the center left while x is below 0; otherwise
     * it moves right while the right edge is still hidden.
     */
    fun panToPrevEdge(): Boolean {
        if (!isReady) return false
        val x = vTranslateImpl?.x ?: 0f
        if (pageLayout?.rtl == true) {
            val alignLeft = x < 0
            if (!alignLeft) return false
            val centerX = center?.x ?: 0f
            val anim = animateCenter(PointF(centerX - width * 0.42f, 0f)) ?: return true
            anim.withDuration(200)?.start()
        } else {
            val alignLeft = x > maxTranslateX
            if (!alignLeft) return false
            val centerX = center?.x ?: 0f
            val anim = animateCenter(PointF(centerX + width * 0.42f, 0f)) ?: return true
            anim.withDuration(200)?.start()
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The custom handling applies only to a loaded source inside an aligned ReaderPageLayout
        // that has a non-zero fitType and a readable vTranslate; anything else goes straight to
        // the library.
        if (ev == null || sWidth <= 0 || pageLayout == null) return super.dispatchTouchEvent(ev)
        if (!pageLayout!!.aligned || pageLayout!!.fitType == 0) return super.dispatchTouchEvent(ev)

        val vTranslate = vTranslateImpl ?: return super.dispatchTouchEvent(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.x
                touchStartY = ev.y
                activePointerId = ev.getPointerId(0)
                // A touch that lands while neither edge is reached stops the recycler's scroll and
                // blocks parent interception, so that the first moves pan the image.
                if (!isPannedToEnd && vTranslate.x < 0) {
                    scalingView?.stopScroll()
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                // findPointerIndex gives -1 when the recorded pointer is no longer in the event,
                // and then the primary x is used instead.
                val pointerIndex = runCatching { ev.findPointerIndex(pointerId) }.getOrNull() ?: MotionEvent.INVALID_POINTER_ID
                val safeIndex = if (pointerIndex == MotionEvent.INVALID_POINTER_ID) 0 else pointerIndex
                val currentX = if (pointerIndex == MotionEvent.INVALID_POINTER_ID) ev.x else ev.getX(safeIndex)
                val dx = currentX - touchStartX
                val x = vTranslate.x

                // Allows parent interception when dragging right with x at or above 0, or dragging
                // left with the right edge reached.
                if ((dx > 0 && x >= 0) || (dx < 0 && isPannedToEnd)) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                touchStartX = -1f
                touchStartY = -1f
            }
        }

        // Super always runs, so the library still receives every event after these interception
        // decisions.
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false before super runs means that the library does no panning of its own on
        // unaligned or fitType 0 pages.
        if (sWidth <= 0 || pageLayout == null) return false
        if (!pageLayout!!.aligned || pageLayout!!.fitType == 0) return false

        return try {
            // Super runs first, so vTranslate and vCenterStart already reflect this event when
            // they are read below.
            val h = super.onTouchEvent(event)
            val vCenterStart = vCenterStartFieldLazy?.get(this) as PointF
            val isDown = event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN
            val isUp = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL

            if (isDown || isUp) {
                // Downs, and ups that end a gesture without dragging, are also fed to the parent's
                // gesture detector so that taps reach it. An up that ends a drag is not fed to it,
                // and both paths clear isDragging.
                if (!isDragging && isUp || isDown) {
                    val handledByGesture = scalingView?.gestureHandler?.gestureDetector?.onTouchEvent(event) ?: false
                    isDragging = false
                    h || handledByGesture
                } else {
                    isDragging = false
                    h
                }
            } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                val dx = Math.abs(event.x - touchStartX)
                val dy = Math.abs(event.y - touchStartY)
                if (dx > touchSlop || dy > touchSlop) {
                    isDragging = true
                }

                // Moves that the library did not handle, or that came before it counted any touch,
                // are left unclaimed.
                if (!(h && (maxTouchCountFieldLazy!!.get(this) as Int) > 0)) {
                    return false
                }

                val worthDragging: Boolean
                val xIsSourceOfTruth: Boolean

                val deltaX = Math.abs(event.x - vCenterStart.x)
                val deltaY = Math.abs(event.y - vCenterStart.y)
                worthDragging = deltaX > deltaY
                // With history, the direction comes from the oldest sample in this event to the
                // current point, and a downward drag on an unzoomed recycler also counts. Without
                // history, it falls back to comparing the offsets from vCenterStart.
                xIsSourceOfTruth = if (event.historySize > 0) {
                    val sumX = event.x - event.getHistoricalX(0)
                    val sumY = event.y - event.getHistoricalY(0)
                    val isHorizontalDrag = Math.abs(sumX) > Math.abs(sumY)
                    val isDownwardScrollUnzoomed = scaleFactory <= 1f && sumY > 0 && Math.abs(sumX) < Math.abs(sumY)
                    isHorizontalDrag || isDownwardScrollUnzoomed
                } else {
                    worthDragging
                }

                // The move is claimed, and parent interception blocked, when dragging right while
                // x is below 0 or dragging left while the right edge is hidden. Dragging right
                // with x at 0 or above is left to the parent, and a zero horizontal offset is
                // claimed.
                val dragToNextPage = if (xIsSourceOfTruth && (!(event.x - vCenterStart.x < 0f) || !isPannedToEnd)) {
                    if (event.x - vCenterStart.x > 0f) {
                        if ((vTranslateImpl?.x ?: 0f) >= 0f) {
                            false
                        } else {
                            parent.requestDisallowInterceptTouchEvent(true)
                            true
                        }
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                        true
                    }
                } else false

                if (!isDragging) {
                    isDragging = true
                }

                dragToNextPage
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Clearing vTranslate makes vTranslateImpl null while it stays unset, so dispatchTouchEvent
     * defers to super and both pan methods read x as 0.
     */
    override fun recycle() {
        vTranslateFieldLazy?.set(this, null)
        super.recycle()
    }
}
