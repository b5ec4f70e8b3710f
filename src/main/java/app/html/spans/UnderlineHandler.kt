package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import app.html.handlers.SpanWrapperBase
import app.html.handlers.SpoilerTagHandler
import id.u_2

/**
 * Отрисовка <u>underline</u>.
 *
 * props: Нет
 */
class UnderlineHandler(
    private val spanHandler: SpoilerTagHandler
) : SpanWrapperBase() {

    /**
     * Underlines the range covered by the node and its children, then passes the same range to the
     * shared spoiler handler.
     */
    override fun closeNode(node: u_2, builder: SpannableStringBuilder, start: Int, end: Int) {
        builder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
