/*
 * Keeps bullet lists as BulletSpan ranges, one per item, each opened by insertListItem with a
 * zero-width space at its front. toggle turns numbered items into bullets, starts a bullet on the
 * current line, or removes the one already there. onTextChange handles edits: a newline in an item
 * trims it and opens the next item, Enter on an empty item ends the list, and a deletion drops an
 * emptied item or joins it to the next through mergeSpans. afterTextChange clears bullets past the
 * newly inserted text.
 */
package ui

import android.text.Editable
import android.text.Spanned
import android.text.style.AlignmentSpan
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.ui.colors.RoundedBackgroundSpan
import app.util.StringUtils

class ListFormatter(
    editText: LibEditText
) : TextStyle(editText) {

    override fun toggle() {
        val currentLine = editText.currentLineIndex
        val currentLineStart = editText.findLineStart(currentLine)
        val currentLineEnd = editText.lineEndAt(currentLine)
        val editable = editText.text ?: return
        var spans = editable.getSpans(editText.selectionStart, editText.selectionEnd, NumberedBulletSpan::class.java)
        if (spans.isNotEmpty()) {
            // With only a caret, the whole run is converted: neighbours are found by probing two
            // characters before the run start and after its end while a NumberedBulletSpan is
            // there.
            if (editText.selectionStart == editText.selectionEnd) {
                // Expand to the whole run of adjacent numbered items
                var start = editable.getSpanStart(spans.first())
                var end = editable.getSpanEnd(spans.last())
                while (true) {
                    val startSpan = editable.getSpans(start - 2, start - 1, NumberedBulletSpan::class.java)
                    if (startSpan.isNullOrEmpty()) {
                        break
                    }
                    start = editable.getSpanStart(startSpan.first())
                }
                while (true) {
                    val endSpan = editable.getSpans(end + 1, end + 2, NumberedBulletSpan::class.java)
                    if (endSpan.isNullOrEmpty()) {
                        break
                    }
                    end = editable.getSpanEnd(endSpan.last())
                }
                spans = editable.getSpans(start, end, NumberedBulletSpan::class.java)
            }
            if (spans.isNotEmpty()) {
                for (span in spans) {
                    val start = editable.getSpanStart(span)
                    val end = editable.getSpanEnd(span)
                    editable.removeSpan(span)
                    // Each numbered item becomes a bullet over the same range, so this toggle
                    // switches list type rather than removing the list.
                    editable.setSpan(BulletSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            return
        }
        val bulletSpans = editable.getSpans(currentLineStart, currentLineEnd, BulletSpan::class.java)
        if (bulletSpans.isEmpty()) {
            // The previous item is probed just before this line; if its last character is the line
            // break, it is shortened to stop before it so the two items stay apart.
            val previousSpans = editable.getSpans(currentLineStart - 2, currentLineStart - 1, BulletSpan::class.java)
            if (previousSpans.isNotEmpty()) {
                val bulletSpan = previousSpans.getOrNull(previousSpans.size - 1) ?: return
                val spanStart = editable.getSpanStart(bulletSpan)
                val spanEnd = editable.getSpanEnd(bulletSpan) - 1
                if (editable[spanEnd] == '\n') {
                    editable.removeSpan(bulletSpan)
                    editable.setSpan(bulletSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            this.insertListItem()
            return
        }
        val bulletSpan = bulletSpans.first()
        val spanEnd = editable.getSpanEnd(bulletSpan)
        editable.removeSpan(bulletSpan)
        // Inserting and deleting a zero-width space at the old end leaves the text unchanged but
        // still sends two edits through the editable.
        editable.insert(spanEnd, "\u200b")
        editable.delete(spanEnd, spanEnd + 1)
    }

    override fun onTextChange(editable: Editable, start: Int, end: Int, count: Int, before: Int) {
        var trim: Boolean
        var spanStart: Int
        var spanEnd: Int
        var bulletSpans: Array<BulletSpan> = editable.getSpans(start - 1, end, BulletSpan::class.java)
        if (bulletSpans.isEmpty()) {
            return
        }
        if (end > start) {
            if (editable[end - 1] != '\n') {
                return
            }
            if (bulletSpans.size - 1 > -1) {
                val bulletSpan = bulletSpans[bulletSpans.size - 1]
                spanStart = editable.getSpanStart(bulletSpan)
                spanEnd = editable.getSpanEnd(bulletSpan)
                val editableSub = editable.subSequence(spanStart, spanEnd)
                // A list item with no content ends the list
                if (editableSub.length == 2) {
                    editable.removeSpan(bulletSpan)
                    val roundedSpans = editable.getSpans(spanStart, spanEnd, RoundedBackgroundSpan::class.java)
                    if (roundedSpans.isEmpty()) {
                        editable.delete(spanStart, spanEnd)
                    } else {
                        editable.delete(spanStart, if (spanEnd - 1 < spanStart) spanStart else spanEnd - 1)
                        editable.insert(spanStart, "\u200b")
                    }
                    return
                }
                // Example: item 20..31 and Enter typed at 26, so end is 27; the item becomes
                // 20..26 and insertListItem opens an item on the new line.
                if (end > spanStart) {
                    editable.removeSpan(bulletSpan)
                    editable.setSpan(bulletSpan, spanStart, end - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                insertListItem()
            }
        } else {
            spanStart = editable.getSpanStart(bulletSpans[0])
            spanEnd = editable.getSpanEnd(bulletSpans[0])
            var endSpan = bulletSpans[0]
            if (bulletSpans.size > 1) {
                spanStart = editable.getSpanStart(endSpan)
                spanEnd = editable.getSpanEnd(endSpan)
            }
            // A bullet whose start has met its end holds no text; it is removed with the character
            // before it, and an out-of-range delete is ignored.
            trim = spanStart >= spanEnd
            if (trim) {
                try {
                    for (span in bulletSpans) {
                        editable.removeSpan(span)
                    }
                    if (spanStart > 0) {
                        editable.delete(spanStart - 1, spanEnd)
                    }
                } catch (e: IndexOutOfBoundsException) {
                }
                return
            }
            // When the deletion ends exactly at the item end and the next character is not a plain
            // line break, or starts a numbered item, the next bullet is merged into this one.
            if (start != spanStart && start == spanEnd) {
                if (editable.length > start && (editable[start] != '\n' || editable.getSpans(
                        start,
                        start,
                        NumberedBulletSpan::class.java
                    ).isNotEmpty())
                ) {
                    mergeSpans(editable, endSpan, spanStart, spanEnd)
                }
            }
        }
    }

    fun insertListItem() {
        val currentLine = editText.currentLineIndex
        val lineStart = editText.findLineStart(currentLine)
        val editable = editText.text ?: return
        editable.insert(lineStart, "\u200b")
        val start = editText.findLineStart(currentLine)
        val end = editText.lineEndAt(currentLine).let { if (it > 0 && editable[it - 1] == '\n') it - 1 else it }
        if (end < start) {
            return
        }

        // Alignment is cleared from the new item; AlignmentFormatter likewise skips bulleted
        // lines.
        StringUtils.removeSpans(editable, start, end, AlignmentSpan::class.java)

        editable.setSpan(BulletSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

    override fun afterTextChange(editable: Editable, start: Int, before: Int, count: Int) {
        // Example: start 10, before 3, count 1 gives the range 11..13, the replaced text beyond
        // the new characters.
        StringUtils.removeSpans(editable, count + start, start + before, BulletSpan::class.java)
    }

    companion object {
        // Joins the list item that follows [end] into [span]
        fun mergeSpans(editable: Editable, span: BulletSpan, start: Int, end: Int) {
            if (editable.length <= end + 1) {
                return
            }
            val postSpans = editable.getSpans(end, end + 1, BulletSpan::class.java)
            if (postSpans.isEmpty()) {
                return
            }
            val postBulletSpan = postSpans.first()
            val postSpanStart = editable.getSpanStart(postBulletSpan)
            val postSpanEnd = editable.getSpanEnd(postBulletSpan)
            // The merged end adds the next item's length to end; e.g. this item 0..5 and the next
            // 6..10 give 0..9.
            val spanEnd = postSpanEnd - postSpanStart + end
            postSpans.forEach { editable.removeSpan(it) }
            val numberedBulletSpans = editable.getSpans(start, spanEnd, NumberedBulletSpan::class.java)
            // Numbered spans in the merged range are dropped, and setSpan on the already attached
            // span moves it instead of adding a second.
            numberedBulletSpans.forEach { editable.removeSpan(it) }
            editable.setSpan(span, start, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
}
