/*
 * Draws a hue slider as a pill filled with a rainbow gradient, with a ring thumb at hue / 360 of
 * its width. Touches set hue from the x position and report it through onHueChanged. Assigning hue
 * in code only clamps it and redraws.
 */
package ru.zenvavo.ui.widgets.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A horizontal hue bar (0..360); dragging picks the hue and tells the listener. */
class ColorHueSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    var onHueChanged: ((Float) -> Unit)? = null

    var hue: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 360f)
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Seven stops at 0, 60 and so on up to 360 degrees, spread evenly across the width; 0 and
        // 360 are both red, so both ends match.
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        barPaint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, barPaint)
        val x = hue / 360f * width
        // The thumb's centre is clamped to [radius, width - radius] so the ring stays inside the
        // bar, and its radius shrinks by the stroke width.
        canvas.drawCircle(x.coerceIn(radius, width - radius), radius, radius - thumbPaint.strokeWidth, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        if (width > 0) {
            // For a width of 300, a touch at x 150 gives hue 180, and any x below 0 gives 0.
            hue = event.x.coerceIn(0f, width.toFloat()) / width * 360f
            onHueChanged?.invoke(hue)
        }
        return true
    }
}
