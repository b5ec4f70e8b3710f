/*
 * Strikethrough toolbar style: SpanStyle logic that gives each range a new StrikethroughSpan,
 * found again through the type argument.
 */
package ui

import android.text.style.StrikethroughSpan
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText

class StrikethroughStyle(editText: LibEditText) : SpanStyle<StrikethroughSpan>(editText, EditorToolbarView.ToolbarStyle.STRIKETHROUGH) {
    override fun createSpan(): Any {
        return StrikethroughSpan()
    }
}
