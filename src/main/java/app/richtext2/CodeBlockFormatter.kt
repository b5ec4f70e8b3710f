/*
 * Draws a rounded, theme-colored box behind a code block's text and, outside deferred mode,
 * follows it with a shrunken line break as spacing. shouldApply decides whether the block
 * continues in place or first gets ensureNewline, and applyFormat sets the spans afterward.
 */
package app.richtext2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import app.model.content.FaqItem
import app.ui.colors.RoundedBackgroundSpan
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import richtext.FormatRenderer
import richtext.RichTextFormatter
import ru.mangalib.lite.R

class CodeBlockFormatter(formatter: RichTextFormatter) : FormatRenderer<FaqItem>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: FaqItem): Boolean {
        val off = builder.length
        // True in deferred mode, inside a list, on an empty builder, or when a
        // RoundedBackgroundSpan touches the last three characters, such as right after another
        // code block.
        return when {
            formatter.deferredMode
                    || (formatter.listDepth > 0 || builder.isEmpty())
                    || builder.getSpans(off - 3, off, RoundedBackgroundSpan::class.java).isNotEmpty(
            ) -> true

            else -> {
                builder.ensureNewline()
                false
            }
        }
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: FaqItem, start: Int, end: Int) {
        runCatching {
            var start = start
            // Inclusive edges in deferred mode let the spans grow with text inserted at their
            // boundaries.
            val flag = if (formatter.deferredMode) Spannable.SPAN_INCLUSIVE_INCLUSIVE else Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            // A leading line break stays outside the box.
            if (builder[start] == '\n') {
                start += 1
            }
            builder.setSpan(
                RoundedBackgroundSpan(
                    backgroundColor = formatter.context.resolveThemeAttr(R.attr.colorBackgroundFill4),
                    radius = 5F.dpToPx(),
                    // The text's leading margin inside the box, and the box's padding above and below.
                    margin = if (formatter.deferredMode) 0 else 10.dpToPxInt(),
                    verticalPadding = if (formatter.deferredMode) 0 else 20.dpToPxInt()
                ),
                start, end, flag
            )
            if (formatter.deferredMode) return

            builder.ensureNewline()
            // Shrinks whatever ensureNewline left after the block, from end to the builder's end,
            // to 10% inside lists and 40% elsewhere.
            builder.setSpan(RelativeSizeSpan(if (formatter.listDepth > 0) 0.1f else 0.4f), end, builder.length, flag)
        }.onFailure { it.printStackTrace() }
    }
}
