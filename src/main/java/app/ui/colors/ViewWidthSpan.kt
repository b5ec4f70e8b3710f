/*
 * Replaces its text with a horizontal line as wide as the view's measured width, which is 0 until
 * the view is measured. The line is drawn with a 1px stroke in the paint's colour across the
 * vertical middle of the line box; for example, top 10 and bottom 50 put it at 30.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.widget.TextView

@Suppress("unused")
class ViewWidthSpan(
    private val view: TextView
) : ReplacementSpan() {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = view.measuredWidth

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.strokeWidth = 1f
        val middle = (bottom - top) / 2 + top
        canvas.drawLine(
            x,
            middle.toFloat(),
            (x + view.measuredWidth),
            middle.toFloat(),
            paint
        )
    }
}
