/*
 * Draws a faded "[" followed by an underlined, editable label on a background whose left corners
 * are rounded. getSize stores measuredWidth, and both draw and handleTap read it. handleTap checks
 * whether a touch lands on the label. If it does, it walks up to the hosting FragmentActivity and
 * opens an edit dialog. It then stores the new label and sets the text again so that the span is
 * measured with the new label.
 */
package app.text.spans

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ReplacementSpan
import androidx.fragment.app.FragmentActivity
import app.ui3.showEditTextDialog
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.zenvavo.ui.widgets.edittext.LibEditText

class TapBracketSpan(
    private val tag: String?,
    var textColor: Int,
    var backgroundColor: Int
) : ReplacementSpan() {

    private val padding = ViewEffects.dpToPxInt(8)
    private val gap = padding * 0.25f
    private val cornerRadii = floatArrayOf(
        ViewEffects.dpToPx(3f),
        ViewEffects.dpToPx(3f),
        0f, 0f,
        0f, 0f,
        ViewEffects.dpToPx(3f),
        ViewEffects.dpToPx(3f)
    )
    private var measuredWidth = 0
    var tapLabel = "спойлер"

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // For example, with a padding of 16px and "[label" measuring 40.2px, the result is 24.8 +
        // 40.7 = 65.5, which truncates to 65.
        measuredWidth = (padding * 1.55f + (paint.measureText("[$tapLabel") + 0.5f)).toInt()
        return measuredWidth
    }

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
        paint.color = backgroundColor

        val path = Path().apply {
            addRoundRect(
                x,
                top.toFloat(),
                x + measuredWidth,
                bottom.toFloat(),
                cornerRadii,
                Path.Direction.CW
            )
        }

        canvas.drawPath(path, paint)

        paint.color = ThemeUtils.withAlphaFactor(0.4f, textColor)
        // The bracket sits a quarter padding in from the left edge, and the label starts one full
        // padding further to the right.
        canvas.drawText("[", x + gap, y.toFloat(), paint)
        paint.color = textColor
        paint.isUnderlineText = true
        canvas.drawText(tapLabel, x + padding + gap, y.toFloat(), paint)
    }

    fun handleTap(textView: LibEditText, offset: Float, touchX: Int): Boolean {
        // offset is the x position where the span starts. The hit area excludes both ends, so with
        // an offset of 100, a padding of 16 and a width of 65, only touches between 116 and 140.2
        // count. A hit returns true even if no activity is found.
        if (touchX > padding + offset && touchX < offset + measuredWidth - padding * 1.55f) {
            textView.clearFocus()
            // Walk the wrapped contexts up to the hosting activity
            var context: Context? = textView.context
            var activity: FragmentActivity? = null
            // The loop ends at the first FragmentActivity, or when the context is no longer a
            // ContextWrapper.
            while (context is ContextWrapper) {
                if (context is FragmentActivity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            if (activity != null) {
                activity.showEditTextDialog(tag.orEmpty(), tapLabel, 32) { newLabel ->
                    tapLabel = if (newLabel.isNullOrEmpty()) "спойлер" else newLabel
                    textView.setText(SpannedString(SpannableStringBuilder().apply {
                        append(textView.text)
                    }))
                }
            }
            return true
        }
        return false
    }
}
