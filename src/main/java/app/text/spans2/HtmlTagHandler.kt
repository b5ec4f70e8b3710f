package app.text.spans2

import android.text.SpannableStringBuilder
import app.html.spans.HtmlConverter
import app.json.JsonUtils
import app.model.content.CollectionOption
import app.model.content.JsonItem
import richtext.FormatRenderer
import richtext.RichTextFormatter

class HtmlTagHandler(
    formatter: RichTextFormatter,
    private val htmlSpanner: HtmlConverter,
    private val compact: Boolean
) : FormatRenderer(formatter) {

    override fun appendText(builder: SpannableStringBuilder, format: CollectionOption): Boolean {
        val item = format as JsonItem
        // In non-compact mode, blocks after the first are separated by a blank line.
        if (builder.isNotEmpty() && !compact) {
            ensureNewline(builder)
            ensureNewline(builder)
        }
        // Without a "text" key nothing is appended and false is returned, but the separating
        // newlines may already be in the builder.
        val text = JsonUtils.getString("text", item.json) ?: return false
        val spanned = htmlSpanner.fromHtml(text)
        builder.append(spanned)
        return true
    }

    override fun handleClose(
        builder: SpannableStringBuilder,
        format: CollectionOption,
        objectStart: Int,
        objectEnd: Int
    ) {
        // Throws ClassCastException if a format other than JsonItem reaches this handler.
        format as JsonItem
    }
}
