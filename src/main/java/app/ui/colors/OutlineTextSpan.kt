/*
 * Draws its text twice, first as a black stroke of the given width and then as a fill in the
 * paint's own colour on top, giving outlined glyphs.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.style.ReplacementSpan

public class OutlineTextSpan(private val strokeWidth: Float) : ReplacementSpan() {
    private val color = Color.BLACK

    public override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Copies top, bottom, descent and leading from the paint so the replaced text keeps the
        // line height; ascent in fm is left as passed in.
        if (fm != null && paint.fontMetricsInt != null)  {
            val tempFont = paint.fontMetricsInt
            fm.bottom = tempFont.bottom
            fm.top = tempFont.top
            fm.descent = tempFont.descent
            fm.leading = tempFont.leading
        }
        // The width is the measured width of the covered substring, truncated to Int.
        return paint.measureText(
            text.toString().substring(
                start until end
            )
        ).toInt()
    }

    public override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fillColor: Int = paint.color
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // Restores the colour and sets the style to FILL for the second pass; strokeWidth stays at
        // the span's value.
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
