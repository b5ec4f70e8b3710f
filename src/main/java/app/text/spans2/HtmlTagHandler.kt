/*
 * Renders a JSON rich-text item by parsing its "text" field as HTML and appending the result; all
 * work happens in shouldApply, and applyFormat adds nothing.
 */
package app.text.spans2

import android.text.SpannableStringBuilder
import app.html.spans.HtmlConverter
import json.JsonUtils
import app.model.content.JsonItem
import richtext.FormatRenderer
import richtext.RichTextFormatter

class HtmlTagHandler(
    formatter: RichTextFormatter,
    private val htmlSpanner: HtmlConverter,
    private val compact: Boolean
) : FormatRenderer<JsonItem>(formatter) {

    override fun shouldApply(builder: SpannableStringBuilder, format: JsonItem): Boolean {
        val item = format
        // Outside compact mode, ensureNewline runs twice before each item except the first, even
        // when the item then has no text.
        if (builder.isNotEmpty() && !compact) {
            ensureNewline(builder)
            ensureNewline(builder)
        }
        val text = JsonUtils.getStringOrNull("text", item.data) ?: return false
        val spanned = htmlSpanner.fromHtml(text)
        builder.append(spanned)
        return true
    }

    override fun applyFormat(
        builder: SpannableStringBuilder,
        format: JsonItem,
        start: Int,
        end: Int
    ) {
    }
}
