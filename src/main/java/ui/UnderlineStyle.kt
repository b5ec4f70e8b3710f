/*
 * Underline toolbar style: SpanStyle logic that gives each range a new UnderlineSpan, found again
 * through the type argument.
 */
package ui

import android.text.style.UnderlineSpan
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText

class UnderlineStyle(editText: LibEditText) : SpanStyle<UnderlineSpan>(editText, EditorToolbarView.ToolbarStyle.UNDERLINE) {
    override fun createSpan(): Any {
        return UnderlineSpan()
    }
}
