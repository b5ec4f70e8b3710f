/*
 * Re-linkifies the comment text of an item whose commentType is 2 and does nothing for other
 * items.
 */
package app.reader.comments

import app.ui.binding.CommentItemBinding
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.linkify.Linkifier.linkify

class CommentTextUpdater(
    private val holder: a9.a_2<ReaderItem.ReplyItem, CommentItemBinding>,
) : () -> Unit {
    override fun invoke() {
        // Any exception from linkify is caught and its stack trace printed, so a failure does not
        // reach the caller.
        try {
            if (holder.item.commentType == 2) {
                holder.binding.textViewComment.apply {
                    linkify(holder.context, this, true)
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
}
