/*
 * Applies one paragraph alignment to the caret's line and keeps it in step while typing. Each
 * instance holds one Alignment. toggle clears any AlignmentSpan on the line and, unless the
 * alignment is ALIGN_NORMAL, covers the line with a new span. onTextChange acts only on spans
 * whose alignment matches its own: Enter trims the span before the newline and opens a matching
 * span on the new line, and a span emptied by deletion is dropped. Both paths leave lines holding
 * a BulletSpan or NumberedBulletSpan untouched.
 */
package ui

import android.text.Editable
import android.text.Layout.Alignment
import android.text.Layout.Alignment.ALIGN_NORMAL
import android.text.Spanned
import android.text.style.AlignmentSpan
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan

class AlignmentFormatter(
    editText: LibEditText,
    private val alignment: Alignment,
) : TextStyle(editText) {

    override fun toggle() {
        val currentLine = editText.currentLineIndex
        val start = editText.findLineStart(currentLine)
        val end = editText.lineEndAt(currentLine)
        val editable = editText.editableText
        if (editable.getSpans(start, end, NumberedBulletSpan::class.java).isNotEmpty()) {
            return
        }
        if (editable.getSpans(start, end, BulletSpan::class.java).isNotEmpty()) {
            return
        }
        // Old spans are removed first, so ALIGN_NORMAL acts as a reset and a line never holds two
        // alignment spans.
        val existingAlignmentSpans = editable.getSpans(start, end, AlignmentSpan::class.java)
        for (span in existingAlignmentSpans) {
            editable.removeSpan(span)
        }
        if (alignment == ALIGN_NORMAL) {
            return
        }
        val span = AlignmentSpan.Standard(alignment)
        if (start == end) {
            // An empty line gets a zero-width space so the span has something to cover
            editable.insert(start, "\u200b")
            // The line end is read again because the insert made the line one character longer;
            // e.g. an empty line at 7 gets the span 7..8.
            editable.setSpan(span, start, editText.lineEndAt(currentLine), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            editable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    override fun onTextChange(editable: Editable, start: Int, end: Int, count: Int, before: Int) {
        if (editable.getSpans(start, end, NumberedBulletSpan::class.java).isNotEmpty()) {
            return
        }
        if (editable.getSpans(start, end, BulletSpan::class.java).isNotEmpty()) {
            return
        }
        val alignmentSpans = editable.getSpans(start, end, AlignmentSpan::class.java)
        if (alignmentSpans.isEmpty()) {
            return
        }
        val alignment = alignmentSpans.first().alignment
        // An instance whose alignment differs from the line's span leaves the edit to others.
        if (this.alignment != alignment) {
            return
        }
        if (end > start) {
            // Example: a span 10..14 covers "abc\n" after Enter at 13, so end is 14; the span is
            // reset to 10..13 and the new line gets its own span.
            if (editable[end - 1] == '\n') {
                val lastSpan = alignmentSpans.last()
                val lastSpanStart = editable.getSpanStart(lastSpan)
                if (end > lastSpanStart) {
                    editable.removeSpan(lastSpan)
                    if (alignment != ALIGN_NORMAL) {
                        editable.setSpan(lastSpan, lastSpanStart, end - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                if (this.alignment == ALIGN_NORMAL) {
                    return
                }
                // Carry the alignment over to the new line
                val line = editText.currentLineIndex
                val lineStart = editText.findLineStart(line)
                val text = editText.text ?: return
                // Offsets are re-read after this insert because it shifts the line; the span then
                // stops before any trailing newline.
                text.insert(lineStart, "\u200b")
                val start = editText.findLineStart(line)
                val lineEnd = editText.lineEndAt(line)
                if (lineEnd >= 1) {
                    val end = if (text[lineEnd - 1] == '\n') lineEnd - 1 else lineEnd
                    val span = AlignmentSpan.Standard(this.alignment)

                    text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        } else {
            val spanStart = editable.getSpanStart(alignmentSpans.first())
            val spanEnd = editable.getSpanEnd(alignmentSpans.first())
            // A span whose start has reached its end holds no text; it is removed and the text
            // from the character before it through its end is deleted.
            if (spanStart >= spanEnd) {
                editable.removeSpan(alignmentSpans.first())
                if (spanStart > 0) {
                    editable.delete(spanStart - 1, spanEnd)
                }
            }
        }
    }
}
