/*
 * Indents a comment row by its depth each time its payloads arrive; the payload contents are
 * ignored.
 */
package app.reader.comments

import a9.a_2
import app.reader.adapter.ReaderItem
import app.ui.binding.ButtonItemBinding
import app.util.dpToPxInt

class IndentObserver(
    private val binding: a_2<ReaderItem.CommentItem, ButtonItemBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        // Left padding is 16 dp + 14 dp × depth. For example, depth 2 gives 44 dp; top and bottom
        // are reset to 0 and right padding is kept.
        binding.binding.root.run {
            (16.dpToPxInt() + (14.dpToPxInt() * binding.item.comment.depth)).let { padding ->
                setPadding(padding, 0, paddingRight, 0)
            }
        }
    }
}
