/*
 * Underline rendering: on close, an underline span covers the text from the tag and its children,
 * and the shared span handler then runs its closing step on that range.
 */
package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import app.html.handlers.SpoilerTagHandler
import org.htmlcleaner.TagNode

/**
 * Отрисовка <u>underline</u>.
 *
 * props: Нет
 */
class UnderlineHandler(
    private val spanHandler: SpoilerTagHandler
) : TagHandler() {

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // With exclusive-exclusive bounds, text inserted later at either edge is not underlined.
        builder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
