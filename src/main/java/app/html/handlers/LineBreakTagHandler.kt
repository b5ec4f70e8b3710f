package app.html.handlers

import android.text.SpannableStringBuilder
import app.html.spans.TagHandler
import org.htmlcleaner.TagNode

/**
 * A tag handler that appends a newline [count] times.
 *
 * @param count the amount of newlines to add
 */
open class LineBreakTagHandler(private val count: Int) : TagHandler() {
    /**
     * Final and empty, so subclasses cannot hook in when children finish.
     */
    final override fun onChildrenDone() {}

    override fun closeNode(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int) {
        // Breaks come only on close; a count of zero or less appends none.
        repeat(count) {
            builder.appendBlockBreak()
        }
    }
}
