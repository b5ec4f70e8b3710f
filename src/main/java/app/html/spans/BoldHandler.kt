/*
 * Bold rendering: when a bold tag closes, a bold span covers the text its children produced, and
 * the shared span handler then runs its own closing step on that same range.
 */
package app.html.spans

import android.text.SpannableStringBuilder
import android.text.Spanned
import app.html.handlers.SpoilerTagHandler
import org.htmlcleaner.TagNode
import ru.zenvavo.ui.widgets.edittext.styles.BoldStyle

/**
 * Отрисовка <b>bold</b>.
 *
 * props: Нет
 */
class BoldHandler(
    private val spanHandler: SpoilerTagHandler
) : TagHandler() {

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // With exclusive-exclusive bounds, text inserted later exactly at either edge stays
        // unbolded.
        builder.setSpan(BoldStyle.BoldSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanHandler.closeNode(node, builder, start, end)
    }
}
