package app.richtext2

import android.text.SpannableStringBuilder
import app.model.content.Gallery
import richtext.FormatRenderer
import richtext.RichTextFormatter

/**
 * Accepts every block and leaves the builder as it is, so the content passes through without any
 * span.
 */
class PassthroughFormatter(formatter: RichTextFormatter) : FormatRenderer<Gallery>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: Gallery): Boolean {
        return true
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: Gallery, start: Int, end: Int) {

    }
}
