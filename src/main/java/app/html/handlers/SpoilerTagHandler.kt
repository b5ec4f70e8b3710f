/*
 * Renders spoiler elements in one of two modes chosen by withLabel. openNode acts only on nodes
 * whose class is in spoilerClasses: it renders their children into a separate builder, and
 * appendSpoiler brackets that builder and then either appends it under a ToggleClickSpan or
 * appends just a title carrying a SpoilerToggleSpan. In label mode, closeNode then sets a toggle
 * span over the node's range. SpoilerToggleSpan swaps the title and the content on click, tracking
 * which is shown in flag.
 */
package app.html.handlers

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import app.html.spans.TagHandler
import app.text.spans.BracketSpan
import app.text.spans.TapBracketSpan
import app.text.spans.ToggleClickSpan
import app.ui.colors.AbstractClickSpan
import app.ui.colors.BlockQuoteSpan
import app.util.resolveThemeAttr
import org.htmlcleaner.TagNode
import java.util.concurrent.atomic.AtomicBoolean
import ru.zenvavo.ui.widgets.NonScrollingTextView
import ru.zenvavo.utils.ui.spans.LibLinkSpan
import ru.mangalib.lite.R

/**
 * A tag handler for spoilers. Handles display of them in both expanded-by-pressing and label-displayed
 * configurations.
 *
 * @param context the context used to resolve theme colors and strings
 * @param withLabel whether to show the content inline behind a labelled [TapBracketSpan] and a [ToggleClickSpan]
 *   instead of a title that is swapped for the content on tap
 */
class SpoilerTagHandler(val context: Context, val withLabel: Boolean) : TagHandler() {
    override fun openNode(node: TagNode, builder: SpannableStringBuilder) {
        // Nodes whose class is missing or not listed get nothing from openNode.
        if (node.getAttributeByName("class") !in spoilerClasses)
            return

        // The data-spoiler-text attribute gives the title or tap label, and the escaped literal is
        // used when it is absent.
        val argValue = node.getAttributeByName("data-spoiler-text") ?: "\u0441\u043f\u043e\u0439\u043b\u0435\u0440"
        val inner = SpannableStringBuilder()

        // Children go into inner rather than builder, so the content can be bracketed or hidden as
        // one unit; nothing is rendered if converter is null.
        for (child in node.allChildren) {
            converter?.appendNode(inner, child)
        }

        appendSpoiler(node, builder, argValue, inner)
    }

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // Only label mode does this, reusing a toggle span that covers exactly start..end and
        // giving it to every LibLinkSpan inside as its linkState.
        if (withLabel && node.getAttributeByName("class") in spoilerClasses) {
            // Reuse the toggle span that appendSpoiler already set over this range, if any.
            val color = builder.getSpans(start, end, ToggleClickSpan::class.java).firstOrNull {
                builder.getSpanStart(it) == start && builder.getSpanEnd(it) == end
            } ?: ToggleClickSpan(
                context.resolveThemeAttr(R.attr.textColor),
                context.resolveThemeAttr(R.attr.colorSpoilerBackground),
                true,
            )

            for (span in builder.getSpans(start, end, LibLinkSpan::class.java))
                span.linkState = color

            builder.setSpan(
                color,
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    fun appendSpoiler(
        node: TagNode,
        builder: SpannableStringBuilder,
        text: String,
        inner: SpannableStringBuilder,
    ) {
        // Each bracket needs a character to sit on, so for content "abc" inner becomes five
        // characters, with the opening span on 0..1 and the closing one on 4..5.
        inner.insert(0, "\uFFFC")

        // Label mode opens with a TapBracketSpan that holds the label string and the title as
        // tapLabel, while title mode opens with a BracketSpan given false; the closing bracket is
        // given true.
        val span = if (withLabel) {
            TapBracketSpan(
                context.getString(R.string.spoiler_label),
                context.resolveThemeAttr(R.attr.blue),
                context.resolveThemeAttr(R.attr.colorSpoilerBackground),
            ).apply {
                tapLabel = text
            }
        } else {
            BracketSpan(
                context.resolveThemeAttr(R.attr.blue),
                context.resolveThemeAttr(R.attr.colorSpoilerBackground),
                false,
            )
        }

        inner.setSpan(
            span,
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        var k = inner.length
        inner.insert(k, "\uFFFC")
        inner.setSpan(
            BracketSpan(
                context.resolveThemeAttr(R.attr.blue),
                context.resolveThemeAttr(R.attr.colorSpoilerBackground),
                true,
            ),
            k,
            k + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        // In title mode only the title reaches builder, and inner stays inside the
        // SpoilerToggleSpan until it is clicked.
        if (!withLabel) {
            // separate the title from the preceding text with a space
            if (builder.isNotEmpty() && builder[builder.length - 1] !in " \n")
                builder.append(' ')

            // make a SpoilerToggleSpan which handles the click
            val spoilerSpan = SpoilerToggleSpan(
                text.trim { it <= ' ' },
                inner,
            )

            k = builder.length
            builder.append(text)
            builder.setSpan(
                spoilerSpan,
                k,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        } else {
            // cover the whole spoiler with the toggle click span
            val color = ToggleClickSpan(
                context.resolveThemeAttr(R.attr.textColor),
                context.resolveThemeAttr(R.attr.colorSpoilerBackground),
                true,
            )

            inner.setSpan(color, 0, inner.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.append(inner)
        }

        // The children are already rendered into inner, so the node is emptied of them.
        node.allChildren.clear()
    }

    inner class SpoilerToggleSpan(
        private val title: String,
        private val content: SpannableStringBuilder,
    ) : AbstractClickSpan(false) {
        override fun onClick(widget: View) {
            // flag is true while the content is shown: the content then gives way to the title,
            // otherwise the title gives way to the content, and flag flips.
            val textToReplace = if (flag.get()) content else title
            flag.set(!flag.get())

            if (widget is TextView) {
                val mt = SpannableStringBuilder(widget.text)

                try {
                    val start = mt.getSpanStart(this@SpoilerToggleSpan)
                    val end = mt.getSpanEnd(this@SpoilerToggleSpan)

                    // When the content is being swapped out, the BlockQuoteSpan objects it holds
                    // are removed from the copy first.
                    if (textToReplace is SpannableStringBuilder) {
                        for (span in (textToReplace as Spanned).getSpans(0, textToReplace.length, BlockQuoteSpan::class.java)) {
                            mt.removeSpan(span)
                        }
                    }

                    mt.replace(start, end, if (!flag.get()) title else content)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (widget is NonScrollingTextView) {
                    widget.reattachWatcher()
                }

                widget.text = mt
            } else {
                // Views that are not TextViews are only redrawn, so the new flag shows through
                // updateDrawState.
                widget.invalidate()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // While the content is shown, it gets the spoiler background and the normal text
            // colour with no underline; the title is transparent, blue and underlined.
            ds.bgColor = if (flag.get())
                context.resolveThemeAttr(R.attr.colorSpoilerBackground)
            else
                Color.TRANSPARENT

            ds.color = context.resolveThemeAttr(if (flag.get()) R.attr.textColor else R.attr.blue)
            ds.isUnderlineText = !flag.get()
        }
    }

    private companion object {
        private val spoilerClasses = arrayOf(
            "mark-spoiler",
            "spoiler-node",
        )
    }
}
