package ru.zenvavo.ui.widgets.edittext.styles

import android.text.Editable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import app.ui.colors.BulletSpan
import app.ui.colors.NumberedBulletSpan
import app.util.StringUtils
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ui.TextStyle

/**
 * Стиль форматирования заголовков.
 *
 * При переключении стиля заголовка он убирает существующие стили списков
 * и заменяет текущую строку заголовком указанного размера.
 *
 * Также обеспечивает корректное применение [HeadingSpan]
 * при изменении текста (добавлении и удалении строк).
 *
 * @constructor Создаёт стиль заголовка с указанием размера текста в dp.
 */
class HeadingStyle(editText: LibEditText, val level: Int) : TextStyle(editText) {
    override fun toggle() {
        val startLine = LibEditText.currentLineIndex(editText)
        val start = editText.findLineStart(startLine)
        val end = editText.lineEndAt(startLine)
        val text = editText.editableText

        // A line holds either list formatting or a heading, so list spans on it are dropped first.
        StringUtils.removeSpans(text, start, end, NumberedBulletSpan::class.java)
        StringUtils.removeSpans(text, start, end, BulletSpan::class.java)

        // All heading spans on the line are removed, and the last one decides whether this level
        // was already set.
        val spans = text.getSpans(start, end, HeadingSpan::class.java)
        spans.forEach {
            text.removeSpan(it)
        }
        // Тот же размер — заголовок только снимается, иначе ставится новый
        if (spans.isEmpty() || spans.last().size != level) {
            // INCLUSIVE_INCLUSIVE lets text typed at either edge of the line join the heading.
            text.setSpan(HeadingSpan(level), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * Обрабатывает изменения текста.
     *
     * Не трогает строки со списками, а также корректирует место и границы применения [HeadingSpan],
     * когда текст добавляется или удаляется в пределах строки заголовка.
     *
     * @see android.text.TextWatcher
     */
    override fun onTextChange(editable: Editable, start: Int, end: Int, before: Int, count: Int) {
        val bullets = editable.getSpans(start, end, NumberedBulletSpan::class.java)
        // Changes inside list lines leave headings alone.
        if (bullets.isNotEmpty() || editable.getSpans(start, end, BulletSpan::class.java).isNotEmpty()) return

        val spans = editable.getSpans(start, end, HeadingSpan::class.java)
        if (spans.isEmpty()) return
        if (end > start) {
            // When the change ends in a newline, the heading is trimmed to stop before it, for
            // example range 0..6 becomes 0..5, so the new line is plain text.
            if (editable[end - 1] == '\n') {
                val span = spans.last()
                val spanStart = editable.getSpanStart(span)
                // The span is reset only if the newline lies past its start.
                if (end > spanStart) {
                    editable.removeSpan(span)
                    editable.setSpan(span, spanStart, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        } else {
            val spanStart = editable.getSpanStart(spans.last())
            val spanEnd = editable.getSpanEnd(spans.last())

            // A deletion that left the heading empty removes the span and also the character
            // before it, joining the empty line to the one above. spanStart > 0 guards the first
            // line.
            if (spanStart >= spanEnd) {
                editable.removeSpan(spans.last())
                if (spanStart > 0) {
                    editable.delete(spanStart - 1, spanEnd)
                }
            }
        }
    }

    /**
     * Span, задающий абсолютный размер текста заголовка.
     *
     * @param size размер шрифта в dp
     */
    class HeadingSpan(size: Int) : AbsoluteSizeSpan(size, true)
}
