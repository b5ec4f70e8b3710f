/*
 * Chooses where an aligned block starts and tags it with a right or center alignment span.
 * shouldApply may add line breaks to the builder before the block's text, and applyFormat later
 * reads the block's JSON to pick the span.
 */
package app.richtext2

import android.text.Spannable
import android.text.SpannableStringBuilder
import json.JsonUtils.optStringOrNull
import app.model.content.JsonBlock
import app.ui.colors.AlignCenterSpan
import app.ui.colors.AlignRightSpan
import richtext.FormatRenderer
import richtext.RichTextFormatter

class AlignFormatter(formatter: RichTextFormatter, val keepEmpty: Boolean = false, val enabled: Boolean = true) : FormatRenderer<JsonBlock>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: JsonBlock): Boolean {
        if (!enabled) {
            return false
        }

        // && binds tighter than ||, so this holds when the block has items outside a nested
        // formatter, or when the builder is still empty; an empty builder always yields true.
        if (format.items.isNullOrEmpty() == false && !formatter.nested || builder.isEmpty()) {
            if (builder.isNotEmpty()) {
                builder.ensureNewline()
                return false
            } else {
                return true
            }
        } else {
            // With keepEmpty false, ensureNewline runs twice in this branch.
            if (!keepEmpty) {
                builder.ensureNewline()
            }

            builder.ensureNewline()
        }

        return true
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: JsonBlock, start: Int, end: Int) {
        val attrs = format.json?.let { optStringOrNull("textAlign", it) }

        val align = when (attrs) {
            "right" -> AlignRightSpan()
            "center" -> AlignCenterSpan()
            else -> null
        }

        if (align != null)
            // The span runs to the builder's current end, not to end; "left", a missing key or
            // null JSON set no span.
            builder.setSpan(align, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
