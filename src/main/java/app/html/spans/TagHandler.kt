package app.html.spans

import android.text.SpannableStringBuilder
import org.htmlcleaner.TagNode

/**
 * converter stays null until HtmlConverter.registerHandler assigns it.
 */
abstract class TagHandler {
    var converter: HtmlConverter? = null

    open fun openNode(node: TagNode, builder: SpannableStringBuilder) {

    }

    open fun onChildrenDone() {

    }

    abstract fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int)

    // Appends a line break unless the text already ends with a blank line while preserveNbsp is set
    fun SpannableStringBuilder.appendBlockBreak() {
        val builder = this
        with(builder.length) {
            // With preserveNbsp set, "a\n\n" gets nothing and "a\n" gets one newline. Text of two
            // or fewer chars always gets one.
            if (!converter!!.preserveNbsp || this <= 2 || builder[this - 1] != '\n' || builder[this - 2] != '\n')
                builder.append("\n")
        }
    }
}
