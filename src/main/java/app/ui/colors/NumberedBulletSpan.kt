/*
 * Draws a list item's marker in the leading margin on the span's first line: "number." when number
 * is set, or a bullet when it is -1. The margin widens from 32 to 40 for numbered items. Because
 * number is mutable, both the margin and the drawn text follow its current value.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Span to display a number bullet on ordered list items or a dot for unordered ones.
 */
@Suppress("unused")
public class NumberedBulletSpan(var number: Int = -1) : LeadingMarginSpan {

    public override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        l: Layout?
    ) {
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        if (spanStart == start) {
            val style = p.style
            p.style = Paint.Style.FILL
            if (number != -1) {
                // For example, number 3 draws "3.".
                c.drawText("$number.", (x + dir).toFloat(), baseline.toFloat(), p)
            } else {
                c.drawText("•", (x + dir).toFloat(), baseline.toFloat(), p)
            }
            p.style = style
        }
    }

    public override fun getLeadingMargin(first: Boolean): Int = if (number != -1) 40 else 32
}
