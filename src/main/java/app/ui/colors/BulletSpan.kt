/*
 * Draws a bullet character in the leading margin on the span's first line only, at x + dir so it
 * sits one pixel inside the margin in either text direction, and reserves a fixed 32px margin on
 * every line. The paint style is switched to FILL for the glyph and restored afterwards.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

@Suppress("unused")
public class BulletSpan() : LeadingMarginSpan {
    public override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int,
        baseline: Int, bottom: Int, text: CharSequence, start: Int,
        end: Int, first: Boolean, l: Layout?
    ) {
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        if (spanStart == start) {
            val style = p.style
            p.style = Paint.Style.FILL
            c.drawText("•", (x + dir).toFloat(), baseline.toFloat(), p)
            p.style = style
        }
    }

    public override fun getLeadingMargin(first: Boolean): Int = 32
}
