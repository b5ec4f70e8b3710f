/*
 * Renders spoiler divs. For the spoiler-node class, openNode renders the children itself into a
 * separate builder through the converter. The result is then shown as a toggle label holding that
 * content, as the content itself under a quote background with a click toggle, or handed to the
 * shared handler's appendSpoiler. The comment__spoiler class takes the title text and renders the
 * spoiler-text child. Every other div, and the final closing step of spoiler nodes, uses the
 * line-break behaviour inherited from LineBreakTagHandler.
 */
package app.html.spans

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.html.handlers.LineBreakTagHandler
import app.html.handlers.SpoilerTagHandler
import app.text.spans.ToggleClickSpan
import app.ui.colors.BlockQuoteSpan
import app.util.ThemeUtils
import org.htmlcleaner.TagNode
import ru.mangalib.lite.R

/**
 * Отрисовка <div class="spoiler-node" data-spoiler-text="spoiler-text">spoiler
 * </div>.
 *
 * props: data-spoiler-type - тип спойлера(строчный или блочный); string data-spoiler-text - текст кнопки
 * спойлера; string
 */
class SpoilerHandler(
    private val spanHandler: SpoilerTagHandler
) : LineBreakTagHandler(1) {

    override fun openNode(node: TagNode, builder: SpannableStringBuilder) {
        if ("spoiler-node" == node.getAttributeByName("class")) {
            val isBlock = "block" == node.getAttributeByName("data-spoiler-type")
            // When there is no label attribute, the label falls back to the fixed default text.
            val spoilerText = node.getAttributeByName("data-spoiler-text") ?: "спойлер"
            val children = node.allChildren
            if (isBlock) {
                val content = SpannableStringBuilder()
                for (child in children) {
                    // Parent and parent handler are null here, so no handler is told about
                    // children finishing; if the converter is unset, the content stays empty.
                    spanHandler.converter?.appendNode(
                        content,
                        child,
                        null,
                        null
                    )
                }
                content.setSpan(
                    BlockQuoteSpan(
                        ThemeUtils.resolveThemeAttr(
                            spanHandler.context,
                            R.attr.colorSpoilerBackground
                        )
                    ),
                    0,
                    content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Without the label, the spoiler collapses to its label text, with a toggle span
                // that holds both the trimmed label and the rendered content.
                if (!spanHandler.withLabel) {
                    // This is the same spacing rule the converter uses for text nodes, so the
                    // label does not run into the preceding word.
                    if (builder.isNotEmpty() && builder[builder.length - 1].let {
                            it != ' ' && it != '\n'
                        }) {
                        builder.append(" ")
                    }
                    builder.append(spoilerText, spanHandler.SpoilerToggleSpan(spoilerText.trim { it <= ' ' }, content), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    // With the label, the content is shown inline, with the theme's text and
                    // spoiler background colours and a click toggle spanning all of it.
                    content.setSpan(
                        ToggleClickSpan(
                            ThemeUtils.resolveThemeAttr(
                                spanHandler.context,
                                R.attr.textColor
                            ),
                            ThemeUtils.resolveThemeAttr(
                                spanHandler.context,
                                R.attr.colorSpoilerBackground
                            ),
                            true
                        ),
                        0,
                        content.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(content)
                }
                // The children are already rendered into content, so clearing them means the
                // converter's child loop, which runs after openNode, has nothing to draw a second
                // time.
                children.clear()
            } else {
                val content = SpannableStringBuilder()
                for (child in children) {
                    spanHandler.converter?.appendNode(
                        content,
                        child,
                        null,
                        null
                    )
                }
                spanHandler.appendSpoiler(node, builder, spoilerText, content)
            }
            // This skips the comment__spoiler check; a div whose class matches neither check gets
            // nothing from openNode.
            return
        }
        if ("comment__spoiler" == node.getAttributeByName("class")) {
            // If either the title child or the text child is missing, openNode appends nothing,
            // and the converter then renders the children as ordinary content.
            val elementNode = node.childTagList.find {
                it?.getAttributeByName("class") == "spoiler-title"
            }?.text ?: return
            val textNode = node.childTagList.find {
                it?.getAttributeByName("class") == "spoiler-text"
            } ?: return
            val textContent = SpannableStringBuilder()
            // The text node itself is passed, so the handler registered for its tag name (if any)
            // also runs on it.
            spanHandler.converter?.appendNode(textContent, textNode, null, null)
            spanHandler.appendSpoiler(node, builder, elementNode.toString(), textContent)
        }
    }

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // These classes get no trailing line break; all other divs, spoiler-node included, fall
        // through to the inherited close.
        if ("comment__spoiler" == node.getAttributeByName("class")) return
        if ("spoiler-node__text" == node.getAttributeByName("class")) return
        super.closeNode(node, builder, start, end)
    }
}
