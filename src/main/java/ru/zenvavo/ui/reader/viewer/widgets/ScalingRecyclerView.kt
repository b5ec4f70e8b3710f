/*
 * Zooms and pans a RecyclerView's whole drawn output. Children are laid out at normal size, and
 * draw translates the canvas by offsetX/offsetY and then scales it by scale. A pinch goes through
 * ScaleListener, which changes scale around the pinch focus. Double taps and turning off
 * enableScale go through animateScale, which animates scale and offset together. While zoomed,
 * one-finger moves in onTouchEvent pan the offsets and flings animate them. Offset targets are
 * clamped by clampTranslation against minTranslationX/Y, so those bounds must be recomputed from
 * contentWidth/contentHeight whenever scale changes. Scroll callbacks track the first and last
 * visible items, which gate vertical panning.
 */
package ru.zenvavo.ui.reader.viewer.widgets

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gestures.ReaderGestureDetector
import interpolators.FlingInterpolator
import reader.ReaderGestureListener

@SuppressLint("ClickableViewAccessibility")
class ScalingRecyclerView : RecyclerView {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Fed every touch event from onTouchEvent while enableScale is true, before any pointer
     * tracking.
     */
    val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = ReaderGestureDetector(context, GestureListener())
    /**
     * A value of -1 means no pointer is tracked. It is set on ACTION_DOWN, cleared on up or
     * cancel, and moved to the remaining pointer on ACTION_POINTER_UP.
     */
    private var activePointerId: Int = -1

    var readerGestureListener: ReaderGestureListener? = null

    /**
     * When set, a confirmed single tap reaches readerGestureListener only if a child lies under
     * the tap and this returns true for that child.
     */
    var onSingleTapPrediction: ((View) -> Boolean)? = null

    /**
     * Pinches are coerced into minScale..maxScale, and a double tap toggles between defaultScale
     * and maxScale.
     */
    val maxScale: Float = 2f
    val minScale: Float = 1f
    val defaultScale: Float = 1f
    val animationDuration: Int = 260

    /**
     * Taken from the measure spec in onMeasure and used to derive the pan bounds. For example,
     * with width 1000 at scale 2, minTranslationX = 1000 - 2000 = -1000, so offsetX may range from
     * -1000 to 0 and the magnified content always covers the view.
     */
    var contentWidth: Float = 0f
    var contentHeight: Float = 0f

    var offsetX: Float = 0f  // текущий сдвиг по X
    var offsetY: Float = 0f  // текущий сдвиг по Y

    var lastTouchX: Float = 0f    // последняя позиция касания по X
    var lastTouchY: Float = 0f    // последняя позиция касания по Y

    /**
     * True when the latest move was at least as vertical as horizontal. That blocks panning and
     * flinging so the list scrolls instead.
     */
    var isScrolling: Boolean = false
    /**
     * Set during a pinch and cleared when the pinch or scale animation ends or is cancelled.
     * Panning is skipped while it is true.
     */
    var isScaling: Boolean = false

    var scaleAnimator: ValueAnimator? = null

    /**
     * A point in view coordinates. animateScale keeps the content under it in place while zooming.
     */
    var focusX = 0f // X координата точки фокуса для масштабирования
    var focusY = 0f // Y координата точки фокуса для масштабирования

    /**
     * The most negative allowed offsets, equal to content size × (1 − scale). The largest allowed
     * offset is always 0.
     */
    var minTranslationX = 0f
    var minTranslationY = 0f

    /**
     * Recomputed in onScrollStateChanged from the positions that onScrolled records.
     */
    var lastItemVisible = false
    var firstItemVisible = false
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0

    /**
     * When true, a horizontal pan that leaves offsetX strictly inside its bounds asks the parent
     * not to intercept the gesture.
     */
    var disallowInterceptTouchEvent: Boolean = false

    /**
     * When false, onTouchEvent skips both detectors and all pan handling and only calls the
     * RecyclerView handler.
     */
    var enableScale: Boolean = true
        set(value) {
            if (field != value) {
                field = value

                // If disabling scaling, reset the current scale to the original.
                if (value.not() && scale != 1f) {
                    // Uses whatever focusX/focusY the last gesture stored.
                    animateScale(scale, 1f)
                }
            }
        }

    var scale = defaultScale

    var flingAnimator: ValueAnimator? = null

    /**
     * Animates scale from start to end and moves the offset so the focus point stays fixed. One
     * animator is built lazily and reused. A request that arrives while it is running is dropped.
     */
    fun animateScale(start: Float, end: Float) {
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                addUpdateListener { a ->
                    val scale = a.getAnimatedValue("scale") as Float
                    val tranX = a.getAnimatedValue("tranX") as Float
                    val tranY = a.getAnimatedValue("tranY") as Float

                    this@ScalingRecyclerView.scale = scale
                    minTranslationX = contentWidth - contentWidth * scale
                    minTranslationY = contentHeight - contentHeight * scale
                    val translation = clampTranslation(tranX, tranY)
                    offsetX = translation[0]
                    offsetY = translation[1]
                    invalidate()
                }
                addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) = Unit

                            override fun onAnimationEnd(animation: Animator) {
                                isScaling = false
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                isScaling = false
                            }

                            override fun onAnimationRepeat(animation: Animator) = Unit
                        },
                )
            }
        }

        // A double tap during a running zoom therefore has no effect.
        if (scaleAnimator!!.isRunning) return

        // The bounds are computed for the target scale, so the end offset is clamped against where
        // the zoom ends; each animation frame then clamps against its own scale.
        minTranslationX = contentWidth - contentWidth * end
        minTranslationY = contentHeight - contentHeight * end

        // A screen point maps to offset + scale × content point, so shifting the offset by −(end −
        // start) × focus keeps the focus fixed. For example, at offset 0 going from 1 to 2 with
        // focusX 300, endX is -300, and -300 + 2 × 300 = 300.
        val endX = offsetX - (end - start) * focusX
        val endY = offsetY - (end - start) * focusY
        val translation = clampTranslation(endX, endY)

        val scaleHolder = PropertyValuesHolder.ofFloat("scale", start, end)
        val xHolder = PropertyValuesHolder.ofFloat("tranX", offsetX, translation[0])
        val yHolder = PropertyValuesHolder.ofFloat("tranY", offsetY, translation[1])

        // Pulls the live offset into the end-scale bounds before the first frame.
        applyTranslationBounds()
        scaleAnimator!!.setValues(scaleHolder, xHolder, yHolder)
        scaleAnimator!!.duration = animationDuration.toLong()
        scaleAnimator!!.start()
    }

    /**
     * The gesture and scale detectors see the event first. Pointer tracking and panning follow,
     * and the result is combined with the RecyclerView's own handling.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (enableScale && e != null) {
            val resultScale = scaleDetector.onTouchEvent(e)
            val resultGestaure = gestureDetector.onTouchEvent(e)
            val result = resultGestaure || resultScale
            val actionMasked = e.actionMasked
            when (actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val actionIndex = e.actionIndex
                    val x = e.getX(actionIndex)
                    val y = e.getY(actionIndex)
                    lastTouchX = x
                    lastTouchY = y
                    activePointerId = e.getPointerId(0)
                }

                MotionEvent.ACTION_MOVE -> {
                    try {
                        // If the index lookup or coordinate read throws, the catch block pans
                        // using the event's primary pointer instead.
                        val pointerId = e.findPointerIndex(activePointerId)
                        val x = e.getX(pointerId)
                        val y = e.getY(pointerId)
                        if (isScaling.not() && scale > 1) {
                            val dx = (x - lastTouchX)
                            // Vertical panning happens only when the first or last item is
                            // visible. Elsewhere dy stays 0 and vertical motion is left to list
                            // scrolling.
                            val dy = if (firstItemVisible || lastItemVisible) {
                                (y - lastTouchY)
                            } else {
                                0f
                            }

                            // Compares the current position with the first historical sample. For
                            // example, dx 2 and dy 5 count as scrolling, and ties also count, so
                            // no pan is applied.
                            isScrolling = if (e.historySize > 0) {
                                !(Math.abs(e.x - e.getHistoricalX(0)) > Math.abs(e.y - e.getHistoricalY(0)))
                            } else {
                                false
                            }

                            if (isScrolling.not()) {
                                // Обновляем текущие значения offsetX и offsetY
                                offsetX += dx
                                offsetY += dy

                                // An offset strictly between the bounds means the zoomed content
                                // can still move either way horizontally.
                                if (disallowInterceptTouchEvent && offsetX > minTranslationX && offsetX < 0) {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }

                                applyTranslationBounds()
                            }
                        }
                        // Redraws even when nothing panned.
                        invalidate()

                        // Always updated, so each move's delta is measured from the previous event
                        // rather than from the touch-down.
                        lastTouchX = x
                        lastTouchY = y
                    } catch (ex: Exception) {
                        val x = e.x
                        val y = e.y
                        // This fallback pans without the scrolling test and without the
                        // first-item/last-item gating on dy.
                        if (isScaling.not() && scale > 1f && lastTouchX != -1f) {
                            val dx = (x - lastTouchX)
                            val dy = (y - lastTouchY)

                            offsetX += dx
                            offsetY += dy

                            applyTranslationBounds()
                        }

                        invalidate()

                        lastTouchX = x
                        lastTouchY = y
                        isScrolling = false
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    activePointerId = -1
                    isScrolling = false
                }

                // When the tracked finger lifts, tracking switches to the other of the first two
                // pointers. Resetting the last touch to its position avoids a jump on the next
                // move.
                MotionEvent.ACTION_POINTER_UP -> {
                    val index = e.actionIndex
                    val pointerId = e.getPointerId(index)
                    if (pointerId == activePointerId) {
                        val i = if (index == 0) 1 else 0
                        lastTouchX = e.getX(i)
                        lastTouchY = e.getY(i)
                        activePointerId = e.getPointerId(i)
                    }
                }
            }
            // super.onTouchEvent sits left of the `||`, so it always runs, and list scrolling
            // keeps working while zoomed.
            return super.onTouchEvent(e) || result
        } else {
            return super.onTouchEvent(e)
        }
    }

    inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val oldScale = scale
            // The factor compounds onto the current scale and is then coerced. For example, 1.8 ×
            // 1.25 = 2.25 becomes 2.
            scale *= detector.scaleFactor
            scale = scale.coerceIn(minScale, maxScale)

            minTranslationX = contentWidth - contentWidth * scale
            minTranslationY = contentHeight - contentHeight * scale

            val focusX = detector.focusX
            val focusY = detector.focusY

            this@ScalingRecyclerView.focusX = focusX
            this@ScalingRecyclerView.focusY = focusY

            // Moves the offset by (old − new) × focus so the pinch point stays under the fingers.
            // For example, going from 1 to 1.5 with focus 400 subtracts 200.
            offsetX += (oldScale - scale) * focusX
            offsetY += (oldScale - scale) * focusY

            applyTranslationBounds()

            isScaling = true

            invalidate()
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (scale < defaultScale) {
                // Picks the focus that makes a zoom back to defaultScale end at offset 0. NaN from
                // a 0/0 division is replaced by 0.
                var fX = -offsetX / (scale - 1)
                var fY = -offsetY / (scale - 1)

                fX = if (fX.isNaN()) 0f else fX
                fY = if (fY.isNaN()) 0f else fY
                this@ScalingRecyclerView.focusX = fX
                this@ScalingRecyclerView.focusY = fY
                animateScale(scale, defaultScale)
            }
            // Clearing this lets one-finger panning resume.
            isScaling = false
        }
    }

    inner class GestureListener : ReaderGestureDetector.SimpleGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val vX = velocityX.toInt()
            val vY = velocityY.toInt()
            // Flings move the content only when zoomed and when the gesture was not treated as
            // vertical scrolling.
            if (isScrolling || scale <= 1) {
                return false
            }
            var deltaX: Float? = null
            var deltaY: Float? = null

            if (vX != 0) {
                // The target is the offset plus 0.42 × velocity. For example, vX = -2000 moves the
                // target 840 pixels left before clamping.
                deltaX = offsetX + (vX * 0.84f) / 2
            }

            if (vY != 0 && (firstItemVisible || lastItemVisible)) {
                deltaY = offsetY + (vY * 0.84f) / 2
            }

            // The animation starts only with a nonzero horizontal velocity. A purely vertical
            // fling returns true without moving anything.
            if (deltaX != null) {
                if (flingAnimator == null) {
                    flingAnimator = ValueAnimator().apply {
                        interpolator = FlingInterpolator()
                        addUpdateListener { a ->
                            offsetX = a.getAnimatedValue("tranX") as Float
                            offsetY = a.getAnimatedValue("tranY") as Float
                            invalidate()
                        }
                    }
                }

                // The endpoint is clamped to the current bounds. When there is no vertical target,
                // offsetY is kept.
                val translation = clampTranslation(deltaX, deltaY ?: offsetY)

                val xHolder = PropertyValuesHolder.ofFloat("tranX", offsetX, translation[0])
                val yHolder = PropertyValuesHolder.ofFloat("tranY", offsetY, translation[1])

                flingAnimator!!.setValues(xHolder, yHolder)
                flingAnimator!!.duration = 370L
                flingAnimator!!.start()
            }
            return true
        }

        /**
         * Returns false on every path. The tap is forwarded only when no filter is set, or when a
         * child is under the tap and the filter accepts it.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (onSingleTapPrediction != null) {
                val child = findChildViewUnder(e.x, e.y)
                if (child != null) {
                    if (onSingleTapPrediction!!(child).not()) return false
                } else {
                    return false
                }
            }
            readerGestureListener?.onSingleTap(e)
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val s0 = scale
            // At defaultScale, the zoom centres on the tap. From any other scale, the focus is
            // chosen so that zooming out lands exactly at offset 0.
            if (scale == defaultScale) {
                focusX = e.x
                focusY = e.y
            } else {
                focusX = if (scale == 1f) e.x else -offsetX / (scale - 1)
                focusY = if (scale == 1f) e.y else -offsetY / (scale - 1)
            }
            // Any scale other than defaultScale, including a partial pinch zoom, goes back to
            // defaultScale.
            val s1 = if (scale == defaultScale) maxScale else defaultScale

            animateScale(s0, s1)
            return super.onDoubleTap(e)
        }
    }

    private fun applyTranslationBounds() {
        val edgeBounds = clampTranslation(offsetX, offsetY)
        offsetX = edgeBounds[0]
        offsetY = edgeBounds[1]
    }

    /**
     * Returns a new array and leaves the fields untouched. Below scale 1 values pass through
     * unchanged. Otherwise each axis is limited to [min, 0]; for example, with min -1000, 50
     * becomes 0 and -1200 becomes -1000.
     */
    fun clampTranslation(transX: Float, transY: Float): FloatArray {
        if (scale < 1f) return floatArrayOf(transX, transY)

        val maxTransX = 0f // Максимальное значение offsetX для масштабирования
        var minTransX = minTranslationX // Минимальное значение offsetX для масштабирования
        val maxTransY = 0f // Максимальное значение offsetY для масштабирования
        var minTransY = minTranslationY // Минимальное значение offsetY для масштабирования

        // Ограничиваем offsetX
        var newTransX = transX
        newTransX = when {
            transX > maxTransX -> maxTransX
            transX < minTransX -> minTransX
            else -> transX
        }

        // Ограничиваем offsetY
        var newTransY = transY
        newTransY = when {
            transY > maxTransY -> maxTransY
            transY < minTransY -> minTransY
            else -> transY
        }

        return floatArrayOf(newTransX, newTransY)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Translating before scaling keeps the offsets in screen pixels, unaffected by the zoom.
        // restore keeps the transform from leaking into later drawing.
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Reads the spec sizes, not the measured size, before super measures.
        contentWidth = MeasureSpec.getSize(widthSpec).toFloat()
        contentHeight = MeasureSpec.getSize(heightSpec).toFloat()

        super.onMeasure(widthSpec, heightSpec)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // The visibility flags change only when the scroll state changes, using positions recorded
        // by the last onScrolled.
        val childCount = layoutManager?.childCount ?: 0
        val itemCount = layoutManager?.itemCount ?: 0
        lastItemVisible = childCount > 0 && lastVisiblePosition == itemCount - 1
        firstItemVisible = firstVisiblePosition == 0
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // The layout manager must be a LinearLayoutManager, otherwise this cast throws.
        val llm = layoutManager as LinearLayoutManager
        lastVisiblePosition = llm.t()
        firstVisiblePosition = llm.s()
    }

}
