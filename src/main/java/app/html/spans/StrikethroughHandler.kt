/*
 * Strikethrough rendering: when the tag closes, a strikethrough span is set over the produced
 * range, and the shared span handler then gets the same closing call.
 */
package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import app.html.handlers.SpoilerTagHandler
import org.htmlcleaner.TagNode

/**
 * Отрисовка <s>strikethrough</s>.
 *
 * props: Нет
 */
class StrikethroughHandler(
    private val spanHandler: SpoilerTagHandler
) : TagHandler() {

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // Exclusive-exclusive bounds keep text inserted later at either boundary from being struck
        // through.
        builder.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
