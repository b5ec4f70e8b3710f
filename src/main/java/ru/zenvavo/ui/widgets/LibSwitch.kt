/*
 * Draws a custom on/off switch as a rounded track and a rounded thumb with an optional outline,
 * tinted from color state lists resolved against the checked and enabled state. The constructor
 * reads sizes and tints from the LibSwitch styleable. onSizeChanged and onMeasure compute the
 * track and thumb rectangles, and onDraw paints them. Checking goes through setCheckedAnimated,
 * which refreshes the track tint and then either animates thumbPosition through
 * ThumbPositionProperty or sets it directly. setThumbPosition moves the thumb rectangle
 * horizontally.
 */
package ru.zenvavo.ui.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.CompoundButton
import ui.animation.Interpolators
import ru.mangalib.lite.R
import app.util.contextDpToPx
import app.util.contextDpToPxInt
import app.ui.sheet.ThumbPositionProperty

class LibSwitch(context: Context, attrs: AttributeSet?) : CompoundButton(context, attrs, 0) {

    /**
     * Built from trackTintList for the current state; onDraw applies it to both the track and the
     * thumb outline.
     */
    private var trackFilter: PorterDuffColorFilter? = null
    private var trackTintList: ColorStateList? = null
    /**
     * 0 puts the thumb at the left and 1 at the right. The JVM setter is renamed so it does not
     * clash with setThumbPosition, and assigning the property directly does not move thumbRect.
     */
    @set:JvmName("setThumbPositionValue")
    var thumbPosition = 0f
    private var thumbAnimator: ObjectAnimator? = null
    private val thumbProperty = ThumbPositionProperty(Float::class.java)

    private val trackTintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()
    /**
     * -1 means unset; the constructor replaces it with 9 dp.
     */
    private var trackRadius = -1f

    private var thumbFilter: PorterDuffColorFilter? = null
    private val thumbStrokePaintLazy = lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE } }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbRect = RectF()

    private val strokeWidth: Float
    private var thumbRadius = 7f

    private val defaultWidth: Int
    private val defaultHeight: Int

    init {
        setWillNotDraw(false)
        isClickable = true
        isFocusable = true
        // Read by index: 0 is used as the thumb radius, 1 as the thumb tint, 2 as the track radius
        // and 3 as the track tint.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LibSwitch, defaultFlags, 0)
        trackRadius = a.getDimension(2, -1f)
        if (trackRadius == -1f) {
            trackRadius = contextDpToPx(context, 9f)
        }
        val trackTint = a.getColorStateList(3) ?: context.getColorStateList(R.color.btn_compound)
        setTrackTint(trackTint, false)
        // Stroke
        strokeWidth = contextDpToPx(context, 0.5f)
        // Thumb
        val thumbTint = a.getColorStateList(1) ?: ColorStateList.valueOf(Color.WHITE)
        // The thumb filter is resolved only here, so later state changes recolor the track but not
        // the thumb.
        thumbFilter = createColorFilter(thumbTint, trackTintMode)
        thumbRadius = a.getDimension(0, contextDpToPx(context, 7.5f))
        defaultWidth = contextDpToPxInt(context, 30)
        defaultHeight = contextDpToPxInt(context, 20)
        a.recycle()
        refreshDrawableState()
        // Init paints
        if (strokeWidth > 0f) {
            mThumbStrokePaint.strokeWidth = strokeWidth
            mThumbStrokePaint.alpha = (255)
        }
        // Reassigning goes through setChecked, which sets the track color and filter for the
        // initial state. Because the view is not attached yet, it places the thumb without
        // animation.
        isChecked = isChecked
        if (isInEditMode) {
            invalidate()
        }
    }

    /**
     * Negative ids mark checked or enabled as absent in the ColorStateList lookup.
     */
    private val state: IntArray
        get() = intArrayOf(
            if (isChecked) android.R.attr.state_checked else -android.R.attr.state_checked,
            if (isEnabled) android.R.attr.state_enabled else -android.R.attr.state_enabled
        )

    private val mThumbStrokePaint: Paint
        get() = thumbStrokePaintLazy.value

    private fun updateTrackRects(w: Int, h: Int) {
        // With the defaults, a 9 dp track radius and a 7.5 dp thumb radius, trackCircle is false.
        // At h = 20 dp, baseTop is 10 - 15/6 = 7.5 dp, so the track spans 7.5 to 16.5 dp and the
        // thumb spans 3.75 to 18.75 dp.
        val trackCircle: Boolean = trackRadius > thumbRadius * 2f
        val baseTop = h / 2f - (if (trackCircle) trackRadius else thumbRadius * 2f) / 6f
        trackRect.apply {
            left = 1f
            top = if (trackCircle) 0f else baseTop
            right = (w - 2f)
            bottom = (if (trackCircle) 0f else baseTop) + trackRadius
        }
        thumbRect.apply {
            // The thumb travels w minus its width plus stroke, scaled by thumbPosition. At w = 30
            // dp with a 0.5 dp stroke the travel is 14.5 dp, so at position 1 the left edge is
            // 14.75 dp and the right edge is 29.75 dp.
            left = strokeWidth / 2f + ((w - (2f * thumbRadius + strokeWidth)) * thumbPosition)
            top = if (trackCircle) baseTop else (baseTop - thumbRadius / 2f)
            right = (strokeWidth / 2f + (2f * thumbRadius + ((w - (2f * thumbRadius + strokeWidth)) * thumbPosition)))
            bottom =
                    if (trackCircle) (baseTop + 2f * thumbRadius) else (baseTop + 1.5f * thumbRadius)
        }
    }

    /**
     * Uses the color for the current state, or transparent if none matches; returns null only for
     * a null mode.
     */
    private fun createColorFilter(list: ColorStateList, mode: PorterDuff.Mode?): PorterDuffColorFilter? {
        if (mode == null) return null
        return PorterDuffColorFilter(list.getColorForState(state, Color.TRANSPARENT), mode)
    }

    /**
     * animate only decides whether the view is redrawn now.
     */
    fun setTrackTint(list: ColorStateList, animate: Boolean) {
        trackTintList = list
        trackFilter = createColorFilter(list, trackTintMode)
        if (animate) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        trackPaint.colorFilter = trackFilter
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint)
        thumbPaint.colorFilter = thumbFilter
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint)
        if (strokeWidth > 0f) {
            mThumbStrokePaint.colorFilter = trackFilter
            canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, mThumbStrokePaint)
        }
    }

    override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * Every setChecked call, toggle included, animates when the view allows it.
     */
    override fun setChecked(checked: Boolean) {
        setCheckedAnimated(checked, true)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTrackRects(w, h)
    }

    override fun onMeasure(ws: Int, hs: Int) {
        val wms = MeasureSpec.getMode(ws)
        val ws = MeasureSpec.getSize(ws)
        val hms = MeasureSpec.getMode(hs)
        val hs = MeasureSpec.getSize(hs)
        // width and height here are still the previous layout's size; onSizeChanged rebuilds the
        // rectangles for the new size.
        updateTrackRects(width, height)
        // Only EXACTLY specs are honored; AT_MOST and UNSPECIFIED both get the 30 by 20 dp
        // default.
        setMeasuredDimension(if (wms == MeasureSpec.EXACTLY) ws else defaultWidth, if (hms == MeasureSpec.EXACTLY) hs else defaultHeight)
    }

    /**
     * Before the first layout width is 0, so only the stored position changes and onSizeChanged
     * places the rectangles later.
     */
    fun setThumbPosition(pos: Float) {
        thumbPosition = pos
        if (width > 0) {
            thumbRect.apply {
                left = pos * (width - (2f * thumbRadius + strokeWidth)) + strokeWidth / 2f
                right = pos * (width - (2f * thumbRadius + strokeWidth)) + 2f * thumbRadius + strokeWidth / 2f
            }
        }
        invalidate()
    }

    fun setCheckedAnimated(check: Boolean, animate: Boolean) {
        // Track color and filter are refreshed for the new state before the thumb moves.
        super.setChecked(check)

        if (trackTintList != null) {
            val color = trackTintList!!.getColorForState(state, trackTintList!!.defaultColor)
            if (color != trackPaint.color) {
                trackPaint.color = color
            }
            trackFilter = createColorFilter(trackTintList!!, trackTintMode)
        }
        // Animates only when attached, laid out and asked to; any running animation is cancelled
        // first so two never drive the thumb.
        if (windowToken != null && isLaidOut && animate) {
            thumbAnimator?.cancel()
            val f =
                ObjectAnimator.ofFloat(this, thumbProperty, if (check) 1f else 0f)
            thumbAnimator = f
            thumbAnimator!!.interpolator = Interpolators.DEFAULT
            thumbAnimator!!.duration = 160
            thumbAnimator!!.start()
            invalidate()
            return
        }
        // Otherwise jumps straight to the end position, after cancelling any running animation.
        thumbAnimator?.cancel()
        setThumbPosition(if (check) 1f else 0f)
    }

    companion object {
        const val defaultFlags = 0
    }
}
