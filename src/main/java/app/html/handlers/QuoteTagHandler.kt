package app.html.handlers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import app.html.spans.TagHandler
import app.ui.colors.RoundedBackgroundSpan
import app.util.ViewEffects
import app.util.resolveThemeAttr
import org.htmlcleaner.TagNode
import ru.mangalib.lite.R

/**
 * Tag handler for quotes.
 *
 * Draws a [RoundedBackgroundSpan] in the background. The [compact] option drops the span's padding.
 */
class QuoteTagHandler(val context: Context, val compact: Boolean) : TagHandler() {
    /**
     * Start the quote on its own line so its background does not cover the end of the preceding
     * text. An empty builder needs no break.
     */
    override fun openNode(node: TagNode, builder: SpannableStringBuilder) {
        // manually add newline at the start of the quote if there isn't one already
        if (builder.isNotEmpty() && builder[builder.length - 1] != '\n')
            builder.appendBlockBreak()
    }

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // Any index failure drops the background and the trailing break without failing the
        // conversion. An empty quote at the very end, where start equals builder.length, is one
        // such case.
        runCatching {
            // skip a leading newline, without passing the end of the quote
            val quoteStart = (if (builder[start] == '\n') start + 1 else start).coerceAtMost(end)
            val quoteEnd = end

            val color = context.resolveThemeAttr(R.attr.colorBackgroundFill4)
            val cornerRadius = ViewEffects.dpToPx(5f)

            val verticalPadding = if (compact) 0 else ViewEffects.dpToPxInt(10)
            val horizontalPadding = if (!compact) ViewEffects.dpToPxInt(20) else 0

            // span the previous contents with the rounded background span
            builder.setSpan(
                RoundedBackgroundSpan(
                    color,
                    cornerRadius,
                    verticalPadding,
                    horizontalPadding,
                ),
                quoteStart,
                (if (builder[quoteEnd - 1] == '\n') quoteEnd - 1 else quoteEnd).coerceAtLeast(quoteStart),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            // The span end above leaves out a trailing newline and is kept no smaller than
            // quoteStart. A quote that already ends in a newline also gets no extra break.
            if (builder[quoteEnd - 1] == '\n')
                return@runCatching

            // append a newline after the quote
            builder.appendBlockBreak()

            // shrink the newline after the quote
            builder.setSpan(
                RelativeSizeSpan(0.4f),
                quoteEnd,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }
}
