/*
 * Turns an HTML string into styled Android text. HtmlCleaner parses the markup into a tree, and
 * appendNode walks that tree depth first, calling the handler registered for each tag name before
 * and after its children. Every handler gets a back reference to this converter, so spoiler
 * handlers can render sub-trees into their own builders. The italic, bold, underline,
 * strikethrough and spoiler-div handlers all share one SpoilerTagHandler, which is also registered
 * for span tags. preserveNbsp affects both text nodes and the block-break helper that handlers
 * use.
 */
package app.html.spans

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import app.html.handlers.ImageTagHandler
import app.html.handlers.LineBreakTagHandler
import app.html.handlers.LinkTagHandler
import app.html.handlers.QuoteTagHandler
import app.html.handlers.SpoilerTagHandler
import org.htmlcleaner.BaseToken
import org.htmlcleaner.ContentNode
import org.htmlcleaner.HtmlCleaner
import org.htmlcleaner.TagNode
import java.io.IOException
import java.util.HashMap

class HtmlConverter(
    context: Context,
    withLabel: Boolean
) {
    /**
     * Comments are dropped and script, style and title elements are removed with their content, so
     * none of their text reaches the output.
     */
    private val cleaner: HtmlCleaner =
        HtmlCleaner().apply {
            properties.apply {
                isOmitComments = true
                pruneTags = "script,style,title"
            }
        }

    /**
     * Tags with no entry here are still walked and their text is kept, but nothing styles them.
     */
    val tagHandlers = hashMapOf<String, TagHandler>()

    init {
        // This instance is built with the context and the withLabel flag, and the other handlers
        // call into it.
        val spanHandler = SpoilerTagHandler(context, withLabel)
        val italicHandler = ItalicHandler(spanHandler)
        val boldHandler = BoldHandler(spanHandler)
        val underlineHandler = UnderlineHandler(spanHandler)
        val strikethroughHandler = StrikethroughHandler(spanHandler)
        registerHandler("i", italicHandler)
        registerHandler("em", italicHandler)
        registerHandler("cite", italicHandler)
        registerHandler("dfn", italicHandler)
        registerHandler("strong", boldHandler)
        registerHandler("b", boldHandler)
        registerHandler("u", underlineHandler)
        registerHandler("s", strikethroughHandler)
        registerHandler("strike", strikethroughHandler)
        registerHandler("span", spanHandler)
        registerHandler("blockquote", QuoteTagHandler(context, withLabel))
        registerHandler("img", ImageTagHandler(context))
        registerHandler("br", LineBreakTagHandler(1))
        registerHandler("p", LineBreakTagHandler(1))
        // A div counts as a spoiler only for certain classes; any other div just gets the
        // line-break behaviour.
        registerHandler("div", SpoilerHandler(spanHandler))
        registerHandler("a", LinkTagHandler(context))
    }

    /**
     * When true, non-breaking spaces in text become ordinary spaces, and appendBlockBreak stops
     * adding newlines once the text already ends in two.
     */
    var preserveNbsp = true
    var view: TextView? = null

    /**
     * Parses, renders and strips trailing newlines. An IOException from parsing is rethrown
     * wrapped in a RuntimeException.
     */
    fun fromHtml(html: String): SpannableStringBuilder {
        val tag: TagNode = try {
            cleaner.clean(html.reader())
        } catch (e: IOException) {
            throw RuntimeException(e)
        }

        val builder = SpannableStringBuilder()

        appendNode(builder, tag, null, null)
        // Drop trailing line breaks
        val lastIdx = builder.lastIndex
        // Trims trailing newlines. For example, "ab\n\n" has lastIdx 3, the loop stops at index 1,
        // and "ab" is kept; text made only of newlines, or empty output, gives "".
        val output = when {
            lastIdx > -1 -> {
                var lastIndex = lastIdx
                while (lastIndex > -1 && builder[lastIndex] == '\n')
                    lastIndex--
                if (lastIndex > -1)
                    builder.subSequence(0, lastIndex + 1)
                else
                    ""
            }

            else -> ""
        }

        // subSequence of a SpannableStringBuilder keeps its spans, and this constructor copies
        // them into the new builder.
        return SpannableStringBuilder(output)
    }

    fun appendNode(
        output: SpannableStringBuilder,
        node: BaseToken,
        parent: TagNode? = null,
        parentHandler: TagHandler? = null
    ) {
        when (node) {
            is TagNode -> {
                val name = node.name
                val nodeHandler = tagHandlers[name]
                // start is taken before openNode, so the range passed to closeNode also covers any
                // text that openNode itself appends.
                val start = output.length
                nodeHandler?.openNode(node, output)
                for (childNode in node.allChildren) {
                    appendNode(output, childNode, node, nodeHandler)
                }
                val end = output.length
                // Each child element notifies its parent's handler once its own children are done
                // and before its own closeNode runs; text nodes never trigger this.
                parentHandler?.onChildrenDone()
                nodeHandler?.closeNode(node, output, start, end)
            }

            is ContentNode -> {
                // Every text node is trimmed below, so a single space is put back between runs
                // unless the output already ends in a space or newline.
                if (output.isNotEmpty() && output[output.length - 1].let {
                        it != ' ' && it != '\n'
                    }) {
                    output.append(' ')
                }
                val raw = node.content.toString()
                var rawFiltered = raw

                // Each match of the special-character pattern is replaced by what replacementFor
                // returns, using a fresh copy of the replacement map for each text node. The
                // exception is caught so the loop moves on to the next match, and appendTail adds
                // the text after the last match.
                rawFiltered = FaqItem.SPECIAL_CHAR_NO_WHITESPACE.matcher(rawFiltered).let { pattern ->
                    val buffer = StringBuffer()
                    val replacementsCopy = HashMap(FaqItem.replacements)
                    while (pattern.find()) {
                        try {
                            pattern.appendReplacement(buffer, FaqItem.replacementFor(pattern, replacementsCopy))
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            // ignore
                        }
                    }
                    pattern.appendTail(buffer)
                    buffer.toString()
                }
                if (preserveNbsp)
                    rawFiltered = rawFiltered.replace('\u00A0', ' ')
                // Trimming removes every character up to and including a space, control characters
                // too; any non-breaking spaces already turned into spaces are trimmed as well.
                output.append(rawFiltered.trim { it <= ' ' })
            }
        }
    }

    /**
     * A handler registered under several tags keeps the same converter reference; a later
     * registration for the same tag replaces the earlier one.
     */
    fun registerHandler(tag: String, handler: TagHandler) = tagHandlers.set(
        tag, handler.apply {
            converter = this@HtmlConverter
        }
    )
}
