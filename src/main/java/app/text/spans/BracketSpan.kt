/*
 * Replaces its text range with a single bracket glyph drawn over a filled rectangle. Only the
 * outer side is rounded: the left corners for an opening bracket and the right corners for a
 * closing one. getSize stores the width that draw then uses, so draw relies on a getSize call
 * having come first.
 */
package app.text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.style.ReplacementSpan
import app.util.ThemeUtils
import app.util.ViewEffects

class BracketSpan(
    var tintColor: Int,
    var textColor: Int,
    private val isEnd: Boolean
) : ReplacementSpan() {

    private var width = 0
    private val padding = ViewEffects.dpToPx(2.5f)
    private val bracketText = if (isEnd) "]" else "["
    /**
     * The array holds x/y radius pairs in the order top-left, top-right, bottom-right and
     * bottom-left, as Path.addRoundRect expects.
     */
    private val cornerRadii = if (isEnd) floatArrayOf(
        0f, 0f,
        ViewEffects.dpToPx(3f), ViewEffects.dpToPx(3f),
        ViewEffects.dpToPx(3f), ViewEffects.dpToPx(3f),
        0f, 0f
    ) else floatArrayOf(
        ViewEffects.dpToPx(3f), ViewEffects.dpToPx(3f),
        0f, 0f,
        0f, 0f,
        ViewEffects.dpToPx(3f), ViewEffects.dpToPx(3f)
    )

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // This is the padding on both sides plus the glyph width, rounded half up. For example, a
        // padding of 5px and a glyph of 6.3px give 10 + 6.8 = 16.8, which truncates to 16.
        width = (padding * 2 + (paint.measureText(bracketText) + 0.5f)).toInt()
        return width
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The rectangle is filled with textColor, while the glyph itself uses tintColor at 40%
        // alpha.
        paint.color = textColor

        val path = Path().apply {
            addRoundRect(
                x, top.toFloat(),
                x + width, bottom.toFloat(),
                cornerRadii, Path.Direction.CW
            )
        }
        canvas.drawPath(path, paint)

        paint.color = ThemeUtils.withAlphaFactor(0.4f, tintColor)
        canvas.drawText(
            bracketText,
            x + padding * (if (isEnd) 1.2f else 0.8f),
            y.toFloat(),
            paint
        )
    }
}
