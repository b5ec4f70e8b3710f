/*
 * Draws a filled circle in the leading margin on the span's first line, centred between the line's
 * top and bottom and one radius in from x in the text direction.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

public class CircleBulletSpan(private val indent: Int, private val radius: Int) : LeadingMarginSpan {
    public override fun drawLeadingMargin(
        c: Canvas?, p: Paint?, x: Int, dir: Int, top: Int,
        baseline: Int, bottom: Int, text: CharSequence?, start: Int,
        end: Int, first: Boolean, l: Layout?
    ) {
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        if (spanStart == start) {
            // A null paint draws nothing, and a null canvas skips the circle but still restores
            // the style.
            if (p == null) return
            val style = p.style
            p.style = Paint.Style.FILL
            if (l != null) {
                l.getLineForOffset(start)
            }
            // Circle is centered vertically in the line
            val yPos: Float = ((top + bottom) / 2.0f)
            val xPos: Float = (x + dir * radius).toFloat()
            if (c != null) {
                c.drawCircle(
                    xPos,
                    yPos.toFloat(),
                    radius.toFloat(), p
                )
            }
            p.style = style
        }
    }

    /**
     * Leaves room for the circle's diameter plus the indent, e.g. radius 4 and indent 8 give 16.
     */
    public override fun getLeadingMargin(first: Boolean): Int = 2 * radius + indent
}
