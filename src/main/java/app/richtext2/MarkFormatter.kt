/*
 * Turns a JSON text node into styled text: shouldApply appends the node's "text" string, then
 * applyFormat reads its "marks" array and sets one span per recognised mark over that text up to
 * the builder's end. Bold, italic, underline, strike, spoiler and link marks map to spans.
 */
package app.richtext2

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import json.JsonUtils.optStringOrNull
import app.model.content.JsonItem
import app.model.sort.MarkType
import app.text.spans.ToggleClickSpan
import app.util.resolveThemeAttr
import richtext.FormatRenderer
import richtext.RichTextFormatter
import ru.zenvavo.utils.ui.spans.LibLinkSpan
import ru.mangalib.lite.R

class MarkFormatter(formatter: RichTextFormatter) : FormatRenderer<JsonItem>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: JsonItem): Boolean {
        // getString throws when the "text" key is missing.
        builder.append(format.data.getString("text"))
        return true
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: JsonItem, start: Int, end: Int) {
        val item = format
        // Without a "marks" array the text stays unstyled.
        val marks = item.data.optJSONArray("marks") ?: return
        val marksArr = mutableListOf<Any>()
        for (i in 0 until marks.length()) {
            // Entries that aren't objects are skipped, and types matching no MarkType.typeName add
            // nothing.
            val mark = marks.optJSONObject(i) ?: continue
            val type = mark.getString("type")
            val markType = MarkType.values().firstOrNull { it.typeName == type }
            when (markType) {
                MarkType.BOLD -> marksArr.add(StyleSpan(Typeface.BOLD))
                MarkType.ITALIC -> marksArr.add(StyleSpan(Typeface.ITALIC))
                MarkType.UNDERLINE -> marksArr.add(UnderlineSpan())
                MarkType.STRIKE -> marksArr.add(StrikethroughSpan())
                // Spoiler text uses the theme's text color and spoiler background color.
                MarkType.SPOILER -> marksArr.add(
                    ToggleClickSpan(
                        formatter.context.resolveThemeAttr(R.attr.textColor),
                        formatter.context.resolveThemeAttr(R.attr.colorSpoilerBackground), false
                    )
                )

                MarkType.LINK -> {
                    // Links need embedsEnabled and an attrs.href, otherwise the mark is dropped;
                    // with embeds off, bold plus link marks give only a bold span.
                    if (formatter.embedsEnabled) {
                        val attrs = mark.optJSONObject("attrs")
                        val link = attrs?.let { optStringOrNull("href", it) }
                        if (link != null) {
                            marksArr.add(LibLinkSpan(formatter.context, link, null))
                        }
                    }
                }

                else -> {}
            }
        }

        // Every span runs from start to the builder's current end, not to end.
        marksArr.forEach { span ->
            builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
