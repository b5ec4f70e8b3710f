package app.html.handlers

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import app.html.spans.TagHandler
import org.htmlcleaner.TagNode
import ru.zenvavo.utils.ui.spans.LibLinkSpan

/**
 * A tag handler for `a` tags. Attaches a [LibLinkSpan] to the inner text and sets its size
 *   with an [AbsoluteSizeSpan] of 16dp.
 *
 * @param context the context fed to the [LibLinkSpan]
 */
class LinkTagHandler(private val context: Context) : TagHandler() {
    /**
     * Anchors without href get no spans. The size is 16dip because the second AbsoluteSizeSpan
     * argument is true.
     */
    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        val href = node.getAttributeByName("href") ?: return

        builder.setSpan(LibLinkSpan(context, href, null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
