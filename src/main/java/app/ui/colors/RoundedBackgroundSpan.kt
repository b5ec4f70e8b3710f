/*
 * Paints a filled, rounded background behind the lines of a span, adds pixel padding above its
 * first line and below its last, and leaves a blank leading margin. Radius, padding and margin
 * come from the caller. chooseHeight changes the line metrics first, then drawBackground fills
 * each line's box, rounding only the span's outer corners.
 */
package app.ui.colors

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import app.util.dpToPxInt

class RoundedBackgroundSpan(
    backgroundColor: Int,
    private val radius: Float,
    private val verticalPadding: Int,
    private val margin: Int
) : MetricAffectingSpan(), LineBackgroundSpan, LineHeightSpan, LeadingMarginSpan {
    private val paint = Paint().apply {
        color = backgroundColor
        isAntiAlias = true
    }
    private val rect = RectF()
    private var ascent = 0

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt
    ) {
        // Padding of zero or less leaves every line's metrics untouched.
        if (verticalPadding <= 0) return

        // ascent keeps the first ascent this instance sees, and later non-first lines are set back
        // to it; 0 means nothing has been recorded yet.
        if (ascent == 0) ascent = fm.ascent

        if (v == spanstartv && start == (text as Spanned).getSpanStart(this)) {
            if (v <= 0) fm.top -= verticalPadding else fm.ascent -= verticalPadding
        } else if (ascent != 0) {
            fm.ascent = ascent
        }

        if (end >= (text as Spanned).getSpanEnd(this)) {
            // Adds space below the last line, e.g. 12px of padding plus 2dp at density 3 adds 18px
            // to descent and bottom.
            fm.descent += verticalPadding + 2.dpToPxInt()
            fm.bottom += verticalPadding + 2.dpToPxInt()
        }
    }

    override fun drawBackground(
        c: Canvas,
        p: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        val spanStart = start <= (text as Spanned).getSpanStart(this)
        val spanEnd = end >= text.getSpanEnd(this) - (if (start <= 0) 1 else 0)

        rect.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        val topRadius = if (spanStart) radius else 0f
        val bottomRadius = if (spanEnd) radius else 0f

        val radii = floatArrayOf(
            topRadius, topRadius, topRadius, topRadius,
            bottomRadius, bottomRadius, bottomRadius, bottomRadius
        )
        val path = android.graphics.Path().apply {
            addRoundRect(rect, radii, android.graphics.Path.Direction.CW)
        }
        c.drawPath(path, paint)
    }

    override fun getLeadingMargin(first: Boolean): Int {
        // Negative margins are clamped to 0.
        return if (margin < 0) 0 else margin
    }

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
    }

    override fun updateDrawState(tp: TextPaint?) {
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        // Any positive margin also stretches glyphs horizontally by 10%, which changes the
        // measured width.
        if (margin > 0) textPaint.textScaleX = 1.1f
    }
}
