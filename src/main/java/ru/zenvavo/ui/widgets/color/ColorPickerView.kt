/*
 * Draws a saturation/brightness square whose state lives in one HSV array shared by drawing, touch
 * and the color property. The attached ColorHueSlider writes the hue into that array and rebuilds
 * the square's shader. Touches write saturation and brightness. Both paths redraw and pass the
 * resulting color to the listener.
 */
package ru.zenvavo.ui.widgets.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A saturation (x) by brightness (y) square at the hue of [hueSlider]; a tap or drag picks the
 * colour and reports it to the listener, as does a hue change on the slider.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val hsv = floatArrayOf(0f, 1f, 1f)
    private val squarePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var listener: ((Int) -> Unit)? = null

    var hueSlider: ColorHueSlider? = null
        set(value) {
            field = value
            // Assigning a slider replaces that slider's onHueChanged with this view's handler.
            value?.onHueChanged = { hue ->
                hsv[0] = hue
                updateShader()
                notifyColor()
            }
        }

    /** Setting it moves the thumb and the slider's hue; only the user's picks reach the listener. */
    var color: Int
        get() = Color.HSVToColor(hsv)
        set(value) {
            Color.colorToHSV(value, hsv)
            // The slider's hue setter only clamps and redraws, so moving the slider here fires
            // neither onHueChanged nor the listener.
            hueSlider?.hue = hsv[0]
            updateShader()
            invalidate()
        }

    fun setOnColorChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun notifyColor() {
        invalidate()
        listener?.invoke(color)
    }

    private fun updateShader() {
        // Before layout there is no size for the gradients; onSizeChanged rebuilds the shader once
        // the size is known.
        if (width == 0 || height == 0) return
        val saturation = LinearGradient(0f, 0f, width.toFloat(), 0f, Color.WHITE,
            Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f)), Shader.TileMode.CLAMP)
        val brightness = LinearGradient(0f, 0f, 0f, height.toFloat(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP)
        // Multiplying the two gradients makes the top-left white, the top-right the pure hue and
        // the bottom edge black.
        squarePaint.shader = ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = updateShader()

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), squarePaint)
        // On a 200 by 200 square with saturation 0.5 and value 0.25, the thumb sits at (100, 150).
        canvas.drawCircle(hsv[1] * width, (1 - hsv[2]) * height, 8 * resources.displayMetrics.density, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        if (width > 0 && height > 0) {
            hsv[1] = event.x.coerceIn(0f, width.toFloat()) / width
            // y is inverted so the top is full brightness; touches outside the square are clamped
            // to its edge.
            hsv[2] = 1 - event.y.coerceIn(0f, height.toFloat()) / height
            notifyColor()
        }
        return true
    }
}
