/*
 * Works out where a new block goes after the line holding the cursor and reports that position to
 * the formatting host. toggle moves the target to the last line covered by a background, bullet or
 * numbered span found on the cursor line. It moves one line further unless that line is blank. It
 * then turns that line number into an entry index in mFormats before it calls onRangeChanged.
 */
package ui

import android.text.Editable
import android.text.Spannable
import androidx.core.view.children
import app.model.content.CollectionOption
import app.model.content.JsonBlock
import org.json.JSONArray
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.ui.colors.RoundedBackgroundSpan

class BlockQuoteFormatter(editText: LibEditText) : TextStyle(editText) {
    override fun toggle() {
        // With no formatting host there is no callback to notify, so nothing changes.
        if (editText.editTextFormatting == null) return

        var pos = editText.lineOfOffset(editText.selectionStart)
        var selectionStart = editText.findLineStart(pos)
        var selectionEnd = editText.lineEndAt(pos)

        val editable: Editable = editText.text ?: return

        val oldRoundedBackgroundSpansEnd: Array<RoundedBackgroundSpan>?
        var realEnd = -1

        val oldRoundedBackgroundSpans = editable.getSpans(selectionStart, selectionEnd, RoundedBackgroundSpan::class.java)
        // Each background span is set again as exclusive-exclusive so that text appendJson adds at
        // its edges is not pulled into it. The spans are switched back after the call.
        if (oldRoundedBackgroundSpans.isNotEmpty()) {
            for (span in oldRoundedBackgroundSpans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                editable.removeSpan(span)
                editable.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            oldRoundedBackgroundSpansEnd = editable.getSpans(selectionStart, selectionEnd, RoundedBackgroundSpan::class.java)
            realEnd = editable.getSpanEnd(oldRoundedBackgroundSpans.last())
        } else {
            oldRoundedBackgroundSpansEnd = null
        }

        val oldBulletSpans = editable.getSpans(selectionStart, selectionEnd, BulletSpan::class.java)
        if (oldBulletSpans.isNotEmpty()) {
            val newEnd = editable.getSpanEnd(oldBulletSpans.last())
            if (realEnd < newEnd) realEnd = newEnd
        }

        val oldNumberedBulletSpans = editable.getSpans(selectionStart, selectionEnd, NumberedBulletSpan::class.java)
        if (oldNumberedBulletSpans.isNotEmpty()) {
            val newEnd = editable.getSpanEnd(oldNumberedBulletSpans.last())
            if (realEnd < newEnd) realEnd = newEnd
        }

        // When no span was found, realEnd is still -1 and the cursor's line is kept. Otherwise the
        // line holding the largest span end is used.
        if (realEnd > 0) {
            pos = editText.lineOfOffset(realEnd)
            selectionStart = editText.findLineStart(pos)
            selectionEnd = editText.lineEndAt(pos)
        }

        val string = editable.subSequence(selectionStart, selectionEnd).toString()
        // A line with only spaces and newlines is reused; any other line makes pos point to the
        // next line.
        val isEmptyLine = string.replace("\n", "").replace(" ", "").isEmpty()
        if (!isEmptyLine) pos++

        var index = pos
        editText.appendJson(JSONArray(), false)

        if (oldRoundedBackgroundSpansEnd != null) {
            for (span in oldRoundedBackgroundSpansEnd) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                editable.removeSpan(span)
                // Inclusive-exclusive again, so typing at a background span's start extends it.
                editable.setSpan(span, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        // A nested block is one entry in mFormats but spans several lines, so its extra lines are
        // subtracted. For example, a block of 3 plain items at index 0 with pos 5 gives index 5 -
        // 2 = 3.
        for (i in 0 until pos) {
            val block = editText.mFormats?.getOrNull(i)
            if (block is JsonBlock && !block.items.isNullOrEmpty()) {
                index -= countItems(block)
            }
        }

        editText.editTextFormatting?.run {
            callback?.onRangeChanged(children.indexOf(editText), index)
        }
    }

    override fun onTextChange(editable: Editable, insertStart: Int, insertEnd: Int, removeStart: Int, removeEnd: Int) {
    }

    companion object {
        // Number of extra lines taken by a nested block beyond its first one
        @JvmStatic
        fun countItems(item: CollectionOption): Int {
            // For items [plain, block of 2, plain] this gives (3 - 1) + 1 = 3. Anything other than
            // a non-empty JsonBlock gives 0.
            var count = 0
            if (item is JsonBlock && !item.items.isNullOrEmpty()) {
                count = item.items!!.size - 1

                val items = item.items
                if (items != null) {
                    for (option in items) {
                        count += countItems(option)
                    }
                }
            }
            return count
        }
    }
}
