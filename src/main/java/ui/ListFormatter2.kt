/*
 * Keeps numbered-list formatting as NumberedBulletSpan runs, and insertListSpan puts a zero-width
 * space at each new item's start so even an empty item has text to cover. toggle turns a bullet
 * run into numbers, or starts, continues or removes numbering on the current line. onTextChange
 * reacts to edits: it splits an item on a newline, ends the list on an empty item, or merges items
 * when text at an item's end is deleted. After each change renumberSpans walks down the following
 * lines and restarts at 1 wherever the surrounding RoundedBackgroundSpan differs.
 */
package ui

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.style.AlignmentSpan
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.ui.colors.RoundedBackgroundSpan
import app.util.StringUtils

class ListFormatter2(editText: LibEditText) : TextStyle(editText) {

    override fun toggle() {
        val pos = editText.currentLineIndex
        val lineStart = editText.findLineStart(pos)
        val lineEnedAt = editText.lineEndAt(pos)

        val editable = editText.text ?: return

        var oldSpans = editable.getSpans(editText.selectionStart, editText.selectionEnd, BulletSpan::class.java)
        if (oldSpans.isNotEmpty()) {
            // With a bare cursor, the whole contiguous bullet run around it is converted, not just
            // the spans under the cursor.
            if (editText.selectionStart == editText.selectionEnd) {
                var oldStart = editable.getSpanStart(oldSpans.first())
                var oldEnd = editable.getSpanEnd(oldSpans.last())

                var prev = true
                while (prev) {
                    // Two to one characters before a span's start lies on the previous line, just
                    // before its newline. The loop climbs until a line has no bullet span.
                    val prevSpans = editable.getSpans(oldStart - 2, oldStart - 1, BulletSpan::class.java)
                    if (prevSpans.isNotEmpty()) {
                        oldStart = editable.getSpanStart(prevSpans.first())
                    } else {
                        prev = false
                    }
                }

                var next = true
                while (next) {
                    // Likewise, one to two characters past the end skips the newline and probes
                    // the next line.
                    val nextSpans = editable.getSpans(oldEnd + 1, oldEnd + 2, BulletSpan::class.java)
                    if (nextSpans.isNotEmpty()) {
                        oldEnd = editable.getSpanEnd(nextSpans.last())
                    } else {
                        next = false
                    }
                }
                oldSpans = editable.getSpans(oldStart, oldEnd, BulletSpan::class.java)
            }

            if (oldSpans.isNotEmpty()) {
                var lastIndex = 0
                val end = editable.getSpanEnd(oldSpans.last())
                val start = editable.getSpanStart(oldSpans.first())
                // Numbering goes on from a numbered span just above the run. If that span shows 2,
                // the converted bullets become 3, 4, and so on.
                if (start > 2) {
                    val spans = editable.getSpans(start - 2, start - 1, NumberedBulletSpan::class.java)
                    if (spans.isNotEmpty()) {
                        lastIndex = spans.last().number
                    }
                }

                for (oldSpan in oldSpans) {
                    val spanStart = editable.getSpanStart(oldSpan)
                    val spanEnd = editable.getSpanEnd(oldSpan)
                    editable.removeSpan(oldSpan)

                    lastIndex++
                    editable.setSpan(NumberedBulletSpan(lastIndex), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // The inserted character is deleted again at once, so the text is unchanged but an
                // edit at end is still reported. The same pair appears in the removal branch
                // below.
                editable.insert(end, "\u200B")
                editable.delete(end, end + 1)
                renumberSpans(end, lastIndex, editable)
            }
        } else {
            // Without bullets, the current line is toggled: no numbered span means numbering is
            // added, otherwise it is removed.
            var spans = editable.getSpans(lineStart, lineEnedAt, NumberedBulletSpan::class.java)
            if (spans.isEmpty()) {
                var number = 1
                spans = editable.getSpans(lineStart - 2, lineStart - 1, NumberedBulletSpan::class.java)
                if (spans.isNotEmpty()) {
                    val span = spans.getOrNull(spans.size - 1)
                    if (span != null) {
                        val spanStart = editable.getSpanStart(span)
                        val end = editable.getSpanEnd(span) - 1

                        // A previous span that reaches past its own newline is cut back to end
                        // before it, so it does not also cover the new item.
                        if (editable[end] == '\n') {
                            editable.removeSpan(span)
                            editable.setSpan(span, spanStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                        val previousLineBackground = editable.getSpans(lineStart - 2, lineStart - 1, RoundedBackgroundSpan::class.java).firstOrNull()
                        val currentLineBackground = editable.getSpans(lineStart, lineEnedAt, RoundedBackgroundSpan::class.java).firstOrNull()

                        // Lines count as the same list only when their first background spans are
                        // equal or both absent; otherwise the new item stays at 1.
                        if (previousLineBackground == currentLineBackground) {
                            number = span.number + 1
                        }
                        insertListSpan(number)
                    }
                } else {
                    insertListSpan()
                }
                renumberSpans(lineEnedAt, number, editable)
            } else {
                val span = spans.first()
                val end = editable.getSpanEnd(span)
                editable.removeSpan(span)
                editable.insert(end, "\u200B")
                editable.delete(end, end + 1)

                // Passing 0 gives the next item 1 when it shares the background, so the list below
                // restarts.
                renumberSpans(end, 0, editable)
            }
        }
    }

    override fun onTextChange(editable: Editable, insertStart: Int, insertEnd: Int, removeStart: Int, removeEnd: Int) {
        // The range starts one character before the edit so that a span ending right at the edit
        // is still found.
        val spans = editable.getSpans(insertStart - 1, insertEnd, NumberedBulletSpan::class.java)
        if (spans.isNullOrEmpty()) return

        if (insertEnd > insertStart) {
            // When text is inserted, only a trailing newline matters; other typing inside an item
            // changes no numbers.
            if (editable[insertEnd - 1] != '\n') return

            spans.getOrNull(spans.size - 1)?.also { span ->
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                val subSequence = editable.subSequence(start, end)

                // Length 2 is an item holding just its zero-width space and the newline just
                // typed, so pressing Enter on an empty item ends the list there.
                if (subSequence.length == 2) {
                    editable.removeSpan(span)
                    val bgSpans = editable.getSpans(start, end, RoundedBackgroundSpan::class.java)
                    // Outside a background block the empty item is deleted whole. Inside one, the
                    // newline is kept and a zero-width space is put back before it.
                    if (bgSpans.isEmpty()) {
                        editable.delete(start, end)
                    } else {
                        var deleteEnd = end - 1
                        if (deleteEnd < start) deleteEnd = start
                        editable.delete(start, deleteEnd)
                        editable.insert(start, "\u200B")
                    }
                    renumberSpans(start, 0, editable)
                } else {
                    // The item is cut to end before the new newline. The line after it gets a
                    // fresh span numbered one higher, and the numbers below move up by one.
                    if (insertEnd > start) {
                        editable.removeSpan(span)
                        editable.setSpan(span, start, insertEnd - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    val number = span.number + 1
                    val listSpan = insertListSpan(number)
                    val end = editable.getSpanEnd(listSpan)
                    renumberSpans(end, number, editable)
                }
            }
        } else {
            // For a deletion, several spans may touch the edit. The chosen span is the last one,
            // in array order, whose number is below the first span's, or the first span if none
            // is.
            var spanToProcess = spans.first()

            var spanStart = editable.getSpanStart(spanToProcess)
            var spanEnd = editable.getSpanEnd(spanToProcess)

            if (spans.size > 1) {
                val level = spanToProcess.number
                for (span in spans) {
                    if (span.number < level) {
                        spanToProcess = span
                    }
                }

                spanStart = editable.getSpanStart(spanToProcess)
                spanEnd = editable.getSpanEnd(spanToProcess)
            }

            // A span that collapsed to nothing lost all its text. Every found span is removed, and
            // the character before it, normally the previous line's newline, is deleted to join
            // the lines. An out-of-range delete is ignored.
            if (spanStart >= spanEnd) {
                try {
                    for (span in spans) {
                        editable.removeSpan(span)
                    }

                    if (spanStart > 0) {
                        editable.delete(spanStart - 1, spanEnd)
                    }
                } catch (e: IndexOutOfBoundsException) {
                }

                if (editable.length > spanEnd) {
                    val spans2 = editable.getSpans(spanEnd, spanEnd + 1, NumberedBulletSpan::class.java)
                    // Renumbering from number - 1 lets the next item take over the removed item's
                    // number.
                    if (spans2.isNotEmpty()) renumberSpans(spanStart, spanToProcess.number - 1, editable)
                }
                return
            }

            // Deleting at an item's start, or strictly inside it, leaves numbers alone.
            if (insertStart == spanStart) return

            // Deleting at an item's end joins it with what follows. A numbered span at a following
            // newline is simply dropped; otherwise applySpanLevel stretches this item over the
            // next one.
            if (insertStart == spanEnd) {
                if (editable.length > insertStart) {
                    if (editable[insertStart] == '\n') {
                        val newSpans = editable.getSpans(insertStart, insertStart, NumberedBulletSpan::class.java)
                        if (newSpans.isNotEmpty()) {
                            editable.removeSpan(newSpans[0])
                            return
                        }
                    }
                    applySpanLevel(editable, spanToProcess, spanStart, spanEnd)
                }
                return
            }

            if (insertStart > spanStart && insertEnd < spanEnd) return

            // Any other deletion across item bounds renumbers from the edit end, using this item's
            // number.
            renumberSpans(insertEnd, spanToProcess.number, editable)
        }
    }

    override fun afterTextChange(editable: Editable, insertStart: Int, insertEnd: Int, removeStart: Int) {
        StringUtils.removeSpans(editable, removeStart + insertStart, insertStart + insertEnd, NumberedBulletSpan::class.java)
    }

    /**
     * Returns null when there is no text or no current line.
     */
    fun insertListSpan(number: Int = 1): NumberedBulletSpan? {
        val editable = editText.text ?: return null
        val pos = editText.currentLineIndex
        if (pos == -1) return null

        var lineStart = editText.findLineStart(pos)
        editable.insert(lineStart, "\u200B")

        // Line bounds are read again because the inserted character shifted them by one.
        lineStart = editText.findLineStart(pos)
        var lineEnedAt = editText.lineEndAt(pos)

        if (lineEnedAt > 0 && editable[lineEnedAt - 1] == '\n') {
            lineEnedAt -= 1
        }

        // Inclusive-exclusive lets text typed at the item's start join it, while text typed at its
        // end does not.
        StringUtils.removeSpans(editable, lineStart, lineEnedAt, AlignmentSpan::class.java)
        val span = NumberedBulletSpan(number)
        editable.setSpan(span, lineStart, lineEnedAt, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    companion object {
        /**
         * Stretches span from spanStart over the numbered spans touching the character at spanEnd
         * and replaces them. end keeps their length but moves it to start at spanEnd. For example,
         * if the lowest-numbered span starts at 12, the highest ends at 20 and spanEnd is 10, then
         * end = 20 - 12 + 10 = 18. If nothing numbered touches spanEnd, only the following lines
         * are renumbered.
         */
        @JvmStatic
        fun applySpanLevel(editable: Editable, span: NumberedBulletSpan, spanStart: Int, spanEnd: Int) {
            if (editable.length <= spanEnd) return
            val endSpans = editable.getSpans(spanEnd, spanEnd + 1, NumberedBulletSpan::class.java)

            if (endSpans.isEmpty()) {
                renumberSpans(spanEnd, span.number, editable)
                return
            }

            var minSpan = endSpans.first()
            var maxSpan = endSpans.first()

            for (endSpan in endSpans) {
                if (endSpan.number < minSpan.number) minSpan = endSpan
                if (endSpan.number > maxSpan.number) maxSpan = endSpan
            }

            val start = editable.getSpanStart(minSpan)
            val end = editable.getSpanEnd(maxSpan) - start + spanEnd

            for (endSpan in endSpans) {
                editable.removeSpan(endSpan)
            }

            // Every numbered span inside the new range is dropped so that only the stretched span
            // remains.
            val allCloseSpans = editable.getSpans(spanStart, end, NumberedBulletSpan::class.java)
            for (closeSpan in allCloseSpans) {
                editable.removeSpan(closeSpan)
            }

            editable.setSpan(span, spanStart, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            renumberSpans(end, span.number, editable)
        }

        /**
         * Sets each numbered span on the line after lastStart to number + 1. It uses 1 instead
         * when the background before lastStart differs from the one after. It then recurses from
         * the end of the last such span, so number 3 turns the next items into 4, 5, 6. The chain
         * stops at the first line without a numbered span, recursing once per following item.
         */
        @JvmStatic
        fun renumberSpans(lastStart: Int, number: Int, editable: Editable) {
            val upSpans = editable.getSpans(lastStart + 1, lastStart + 2, NumberedBulletSpan::class.java)
            val lastBgSpan = editable.getSpans(lastStart - 2, lastStart - 1, RoundedBackgroundSpan::class.java).firstOrNull()
            val bgSpan = editable.getSpans(lastStart + 1, lastStart + 2, RoundedBackgroundSpan::class.java).firstOrNull()
            val size = upSpans.size
            var i = 0

            for (upSpan in upSpans) {
                upSpan.number = if (lastBgSpan != bgSpan) 1 else number + 1

                if (size == ++i) {
                    renumberSpans(editable.getSpanEnd(upSpan), upSpan.number, editable)
                }
            }
        }
    }
}
