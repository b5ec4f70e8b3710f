/*
 * Italic rendering: on close, an italic span covers the range built by the tag and its children,
 * and the shared span handler then closes the same range.
 */
package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import app.html.handlers.SpoilerTagHandler
import org.htmlcleaner.TagNode
import ru.zenvavo.ui.widgets.edittext.styles.ItalicStyle

/**
 * Отрисовка <i>italic</i>.
 *
 * props: Нет
 */
class ItalicHandler(
    private val spanHandler: SpoilerTagHandler
) : TagHandler() {

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // Exclusive-exclusive bounds mean text appended later at either edge does not turn italic.
        builder.setSpan(ItalicStyle.ItalicSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
