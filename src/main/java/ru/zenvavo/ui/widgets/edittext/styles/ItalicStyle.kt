package ru.zenvavo.ui.widgets.edittext.styles

import android.graphics.Typeface
import android.text.style.StyleSpan
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ui.SpanStyle

/**
 * Реализация [SpanStyle] для форматирования текста — курсив.
 *
 * Создаёт [ItalicSpan], применяющий к выделенному тексту
 * [Typeface.ITALIC] через [StyleSpan].
 *
 * @see SpanStyle
 */
class ItalicStyle(editText: LibEditText) : SpanStyle<ItalicStyle.ItalicSpan>(editText, EditorToolbarView.ToolbarStyle.ITALIC) {
    /**
     * A new span is made on every call, because one span object can cover only one range.
     */
    override fun createSpan() = ItalicSpan()

    /**
     * Its own subclass lets getSpans find italic spans apart from other StyleSpans.
     */
    class ItalicSpan : StyleSpan(Typeface.ITALIC)
}
