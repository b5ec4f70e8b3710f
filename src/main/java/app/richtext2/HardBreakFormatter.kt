package app.richtext2

import android.text.SpannableStringBuilder
import app.model.content.HardBreak
import richtext.FormatRenderer
import richtext.RichTextFormatter

/**
 * A hard break inside a paragraph: the text continues on the next line.
 */
class HardBreakFormatter(formatter: RichTextFormatter) : FormatRenderer<HardBreak>(formatter) {
    override fun applyFormat(builder: SpannableStringBuilder, format: HardBreak, start: Int, end: Int) {
        builder.append('\n')
    }
}
