/*
 * Handles a horizontal rule block only by calling ensureNewline; no span or divider is set here.
 */
package app.richtext2

import android.text.SpannableStringBuilder
import app.model.content.HorizontalRuleBlock
import richtext.FormatRenderer
import richtext.RichTextFormatter

class HorizontalRuleFormatter(formatter: RichTextFormatter) : FormatRenderer<HorizontalRuleBlock>(formatter) {
    override fun applyFormat(builder: SpannableStringBuilder, format: HorizontalRuleBlock, start: Int, end: Int) {
        builder.ensureNewline()
    }
}
