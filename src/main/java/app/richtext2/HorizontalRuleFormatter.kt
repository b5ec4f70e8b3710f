package app.richtext2

import android.text.SpannableStringBuilder
import app.model.content.HorizontalRule
import richtext.FormatRenderer
import richtext.RichTextFormatter

/**
 * Draws no rule of its own. It only makes sure the current line is ended.
 */
class HorizontalRuleFormatter(formatter: RichTextFormatter) : FormatRenderer<HorizontalRule>(formatter) {
    override fun applyFormat(builder: SpannableStringBuilder, format: HorizontalRule, start: Int, end: Int) {
        builder.ensureNewline()
    }
}
