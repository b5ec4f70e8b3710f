/*
 * Marks quoted lines with RoundedBackgroundSpan ranges drawn from the colorBackgroundFill4 theme
 * attribute. toggle quotes the current line, or the lines through the one holding the selection
 * end, with insertQuote, and unquotes them with trimQuote when a quote is already there.
 * onTextChange gives each new quoted line a zero-width space, lets a break after a short line
 * split or end the quote, and trims quotes that deletions empty. justDeletedNewline is the only
 * state kept between calls.
 */
package ui

import android.text.Editable
import android.text.Spanned
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ru.mangalib.lite.R
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.ui.colors.RoundedBackgroundSpan
import app.util.StringUtils
import app.util.ThemeUtils
import app.util.ViewEffects

class QuoteFormatter(
    editText: LibEditText
) : TextStyle(editText) {

    /**
     * Set just before onTextChange deletes a line break itself, so the next deletion call returns
     * at once instead of deleting again.
     */
    private var justDeletedNewline = false

    override fun toggle() {
        val currentLine = editText.currentLineIndex
        val currentLineStart = editText.findLineStart(currentLine)
        val currentLineEnd = editText.lineEndAt(currentLine)
        val editable = editText.text ?: return
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        if (selectionStart < selectionEnd) {
            // The range runs from the current line's start to the end of the line holding the
            // selection end, so partial selections quote whole lines.
            val end = editText.lineEndAt(editText.lineOfOffset(editText.selectionEnd))
            val quoteSpan = editable.getSpans(currentLineStart, end, RoundedBackgroundSpan::class.java)
            if (quoteSpan.isEmpty()) {
                insertQuote(currentLineStart, end)
            } else {
                trimQuote(currentLineStart, end)
            }
        } else {
            val quoteSpan = editable.getSpans(currentLineStart, currentLineEnd, RoundedBackgroundSpan::class.java)
            if (quoteSpan.isEmpty()) {
                this.insertQuote(currentLineStart, currentLineEnd)
            } else {
                this.trimQuote(currentLineStart, currentLineEnd)
            }
        }
    }

    override fun onTextChange(editable: Editable, start: Int, end: Int, count: Int, before: Int) {
        var spans = editable.getSpans(start - 1, end, RoundedBackgroundSpan::class.java)
        if (spans.isEmpty()) {
            return
        }
        var quoteSpan = spans.first()
        var spaneStart = editable.getSpanStart(quoteSpan)
        var spanEnd = editable.getSpanEnd(quoteSpan)
        if (end > start) {
            val lastChar = editable.getOrNull(end - 1)
            // Unless the quote starts at or before end - 5 and a newline sits there, the new line
            // only gets a zero-width space at end for the span to cover.
            if (lastChar == '\n') {
                if (spaneStart > end - 5
                    || editable.getOrNull(end - 5) != '\n'
                ) {
                    editable.insert(end, "\u200b")
                    return
                }
                // A three-character line within a list does not split the quote.
                val bulletSpan = editable.getSpans(end - 5, end, BulletSpan::class.java)
                if (bulletSpan.isNotEmpty()) {
                    return
                }
                val desBulletSpan = editable.getSpans(end - 5, end, NumberedBulletSpan::class.java)
                if (desBulletSpan.isNotEmpty()) {
                    return
                }
                // An empty line inside the quote splits it in two
                spans = editable.getSpans(end, end + 1, RoundedBackgroundSpan::class.java)
                if (spans.isNotEmpty() && spans.first() == quoteSpan) {
                    editable.delete(end - 5, end - 1)
                    editable.removeSpan(spans)
                    StringUtils.removeSpans(editable, spaneStart, spanEnd, RoundedBackgroundSpan::class.java)
                    editable.setSpan(
                        RoundedBackgroundSpan(
                            ThemeUtils.resolveThemeAttr(editText.context, R.attr.colorBackgroundFill4),
                            ViewEffects.dpToPx(5f),
                            0,
                            0,
                        ),
                        spaneStart,
                        end - 5,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                    )
                    // spanEnd follows the four deleted characters and is clamped to the text
                    // length; the second part is made only if spanEnd is not before end - 3.
                    spanEnd -= 4
                    if (spanEnd > editable.length) {
                        spanEnd = editable.length
                    }
                    if (spanEnd >= end - 3) {
                        editable.setSpan(
                            RoundedBackgroundSpan(
                                ThemeUtils.resolveThemeAttr(editText.context, R.attr.colorBackgroundFill4),
                                ViewEffects.dpToPx(5f),
                                0,
                                0,
                            ),
                            end - 3,
                            spanEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                    }
                    return
                }
                // Otherwise the break ends the quote: the same four characters go, and the quote
                // is set again as spaneStart..spanEnd - 5.
                StringUtils.removeSpans(editable, spaneStart, spanEnd, RoundedBackgroundSpan::class.java)
                editable.delete(end - 5, end - 1)
                spanEnd -= 5
                editable.setSpan(
                    RoundedBackgroundSpan(
                        ThemeUtils.resolveThemeAttr(editText.context, R.attr.colorBackgroundFill4),
                        ViewEffects.dpToPx(5f),
                        0,
                        0,
                    ),
                    spaneStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
        } else {
            // With several quotes found, a span of two characters or fewer counts as emptied; with
            // one, only when its start has reached its end.
            var trim = if (spans.size > 1) {
                spaneStart >= spanEnd - 2
            } else {
                spaneStart >= spanEnd
            }
            if (trim) {
                trimQuote(-1, -1)
            }
            if (end > 2) {
                if (justDeletedNewline) {
                    justDeletedNewline = false
                    return
                }
                // Deleting back onto a line break removes that break too, joining the line to the
                // previous one; the quote is trimmed first if it starts within two characters of
                // end.
                if (editable[end - 1] == '\n') {
                    trim = spaneStart >= end - 2
                    if (trim) {
                        trimQuote(-1, -1)
                    }
                    justDeletedNewline = true
                    editable.delete(end - 1, end)
                }
            }
        }
    }

    override fun afterTextChange(editable: Editable, start: Int, before: Int, count: Int) {}

    fun trimQuote(start: Int, end: Int) {
        val editable = editText.text ?: return
        // NO_FLAG (-1) for start or end takes that bound from the line holding the selection
        // start.
        @Suppress("ConstPropertyName")
        val NO_FLAG = -1
        val currentLine = editText.lineOfOffset(editText.selectionStart)
        val start = if (start == NO_FLAG) editText.findLineStart(currentLine) else start
        val end = if (end == NO_FLAG) editText.lineEndAt(currentLine) else end
        val quoteSpan = editable.getSpans(start, end, RoundedBackgroundSpan::class.java)
        val spanStart = if (quoteSpan.isEmpty()) -1 else editable.getSpanStart(quoteSpan.first())
        if (editable.length > 0) {
            // At offset 0 quotes in the range are cleared and nothing is restored; elsewhere
            // clearing begins at start - 1.
            if (start == 0) {
                StringUtils.removeSpans(editable, start, end, RoundedBackgroundSpan::class.java)
                return
            }
            StringUtils.removeSpans(editable, start - 1, end, RoundedBackgroundSpan::class.java)
        }
        if (quoteSpan.isEmpty()) {
            return
        }
        editable.removeSpan(quoteSpan.first())
        // The part above the trimmed lines stays quoted: e.g. a quote 5..30 trimmed at 12..18 is
        // set again as 5..11.
        if (start > spanStart) {
            editable.setSpan(quoteSpan.first(), spanStart, start - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    fun insertQuote(start: Int, end: Int) {
        var start = start
        var end = end
        val currentLine = editText.currentLineIndex
        if (start == -1) {
            start = editText.findLineStart(currentLine)
        }
        if (end == -1) {
            end = editText.lineEndAt(currentLine)
        }
        val editable = editText.text ?: return

        // Lines in a bullet or numbered list are never quoted.
        val numberedBulletSpans = editable.getSpans(start, end, NumberedBulletSpan::class.java)
        if (numberedBulletSpans.isNotEmpty()) {
            return
        }
        val bulletSpans = editable.getSpans(start, end, BulletSpan::class.java)
        if (bulletSpans.isNotEmpty()) {
            return
        }
        // An empty line gets a zero-width space so the span covers one character.
        if (start == end) {
            editable.insert(start, "\u200b")
            end += 1
        }
        // The end bound is moved past the zero-width space when one was inserted.
        val span = editable.getSpans(start, end, RoundedBackgroundSpan::class.java)
        if (span.isNotEmpty()) {
            return
        }
        editable.setSpan(
            RoundedBackgroundSpan(
                ThemeUtils.resolveThemeAttr(editText.context, R.attr.colorBackgroundFill4),
                ViewEffects.dpToPx(5f),
                0,
                0,
            ),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }
}
