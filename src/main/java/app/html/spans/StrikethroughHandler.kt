package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import app.html.handlers.SpoilerTagHandler
import app.html.handlers.StrikeBase
import id.u_2

/**
 * Отрисовка <s>strikethrough</s>.
 *
 * props: Нет
 */
class StrikethroughHandler(
    private val spanHandler: SpoilerTagHandler
) : StrikeBase() {

    /**
     * Strikes through the range covered by the node and its children, then passes the same range
     * to the shared spoiler handler.
     */
    override fun closeNode(node: u_2, builder: SpannableStringBuilder, start: Int, end: Int) {
        builder.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
