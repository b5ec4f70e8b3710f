/*
 * Accepts every block in shouldApply, and applyFormat leaves the builder untouched, so the block
 * gets no extra text or spans here.
 */
package app.richtext2

import android.text.SpannableStringBuilder
import app.model.content.PassthroughBlock
import richtext.FormatRenderer
import richtext.RichTextFormatter

class PassthroughFormatter(formatter: RichTextFormatter) : FormatRenderer<PassthroughBlock>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: PassthroughBlock): Boolean {
        return true
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: PassthroughBlock, start: Int, end: Int) {

    }
}
