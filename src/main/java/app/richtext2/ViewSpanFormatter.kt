/*
 * Replaces a block's text with a zero-width space carrying a ViewWidthSpan tied to the text view,
 * followed by a zero-size line break.
 */
package app.richtext2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import app.model.content.ViewSpanBlock
import app.ui.colors.ViewWidthSpan
import richtext.FormatRenderer
import richtext.RichTextFormatter

class ViewSpanFormatter(formatter: RichTextFormatter) : FormatRenderer<ViewSpanBlock>(formatter) {
    override fun applyFormat(builder: SpannableStringBuilder, format: ViewSpanBlock, start: Int, end: Int) {
        val textView = formatter.textView ?: return
        val spans = SpannableStringBuilder()
        var offset = 0

        // At start 0 getOrNull gives null, so a zero-size line break is added there too.
        if (builder.getOrNull(start - 1) != '\n') {
            spans.append('\n')
            spans.setSpan(AbsoluteSizeSpan(0), offset, ++offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spans.append("\u200B\n")
        spans.setSpan(ViewWidthSpan(textView), offset, ++offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spans.setSpan(AbsoluteSizeSpan(0), offset, ++offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The block's original characters from start to end are dropped.
        builder.replace(start, end, spans)
    }
}
