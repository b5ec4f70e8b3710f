/*
 * Marks list items: outside deferred mode by inserting a "• " or "N. " prefix, in deferred mode by
 * setting a BulletSpan or NumberedBulletSpan over the item. In deferred mode the previous item's
 * span is also stretched to meet this one.
 */
package app.richtext2

import android.text.Spannable
import android.text.SpannableStringBuilder
import app.model.content.IndexedBlock
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import richtext.FormatRenderer
import richtext.RichTextFormatter

class ListItemFormatter(formatter: RichTextFormatter) : FormatRenderer<IndexedBlock>(formatter) {
    override fun shouldApply(builder: SpannableStringBuilder, format: IndexedBlock): Boolean {
        val item = format

        // Items after the first start on a new line; the method always returns false.
        if (item.position > 1) {
            builder.ensureNewline()
        }

        return false
    }

    override fun applyFormat(builder: SpannableStringBuilder, format: IndexedBlock, start: Int, end: Int) {
        if (formatter.deferredMode) {
            // Looks for the previous item's span just before this item; a BulletSpan is preferred
            // over a NumberedBulletSpan.
            val spans = builder.getSpans(
                start - 2, start - 1, BulletSpan::class.java
            )

            val spans1 = builder.getSpans(
                start - 2, start - 1, NumberedBulletSpan::class.java
            )

            // Stretch the previous item's span up to the start of this item
            val firstOrNull = spans.ifEmpty { spans1 }?.firstOrNull()
            val spStart = if (firstOrNull == null) {
                -1
            } else {
                builder.getSpanStart(firstOrNull)
            }

            if (firstOrNull != null && start > spStart) {
                builder.removeSpan(firstOrNull)
                builder.setSpan(firstOrNull, spStart, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        val item = format
        val highlighted = item.source.highlighted
        if (!formatter.deferredMode) {
            // For example, position 3 without highlighting gives "3. ".
            builder.insert(start, if (highlighted) "• " else "${item.position}. ")
        } else {
            val sub = builder.subSequence(start, end).toString()
            // An empty or space-only item gets a zero-width space so its span covers a character;
            // sub was read before the insert, so end + 1 includes it, e.g. start 10, end 10 gives
            // span 10..11.
            if (sub.replace(" ", "").isEmpty()) {
                builder.insert(start, "\u200B")
            }
            builder.setSpan(
                if (highlighted) BulletSpan() else NumberedBulletSpan(item.position),
                start,
                if (sub.replace(" ", "").isEmpty()) end + 1 else end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
