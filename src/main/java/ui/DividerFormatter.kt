/*
 * Replaces the selection with a divider: a zero-width space carrying ViewWidthSpan, then a line
 * break drawn at size 0. A further zero-size break goes first when the preceding character is not
 * a newline, including at offset 0, where getOrNull returns null.
 */
package ui

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import ru.zenvavo.ui.widgets.edittext.LibEditText
import app.ui.colors.ViewWidthSpan

class DividerFormatter(editText: LibEditText) : TextStyle(editText) {
    override fun toggle() {
        val editable = editText.text ?: return
        val start = editText.selectionStart
        val end = editText.selectionEnd
        val stringBuilder = SpannableStringBuilder()
        var count = 0
        // The divider needs a line of its own; the extra line break is drawn at size 0
        if (editable.getOrNull(start - 1) != '\n') {
            stringBuilder.append('\n')
            stringBuilder.setSpan(AbsoluteSizeSpan(0), count, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            count++
        }
        stringBuilder.append("\u200b")
        stringBuilder.append('\n')
        // With the leading break the spans land on 1..2 and 2..3, otherwise on 0..1 and 1..2;
        // count++ and ++count step the index between calls.
        stringBuilder.setSpan(ViewWidthSpan(editText), count++, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(AbsoluteSizeSpan(0), count, ++count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editable.replace(start, end, stringBuilder)
    }

    override fun onTextChange(editable: Editable, start: Int, end: Int, count: Int, before: Int) {}
}
