package ru.zenvavo.ui.widgets.edittext.styles

import android.graphics.Typeface
import android.text.style.StyleSpan
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ui.SpanStyle

/**
 * Реализация [SpanStyle] для форматирования текста — полужирное начертание.
 *
 * Создаёт [BoldSpan], применяющий к выделенному тексту
 * [Typeface.BOLD] через [StyleSpan].
 */
class BoldStyle(editText: LibEditText) : SpanStyle<BoldStyle.BoldSpan>(editText, EditorToolbarView.ToolbarStyle.BOLD) {
    /**
     * A new span is made on every call, because one span object can cover only one range of a
     * Spannable.
     */
    override fun createSpan() = BoldSpan()

    /**
     * Span, добавляющий полужирное начертание тексту.
     *
     * @constructor Создаёт новый экземпляр [StyleSpan] с параметром [Typeface.BOLD].
     */
    class BoldSpan : StyleSpan(Typeface.BOLD)
}
