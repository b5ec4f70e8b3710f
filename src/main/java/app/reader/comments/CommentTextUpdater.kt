package app.reader.comments

import app.ui.binding.CommentItemBinding
import app.reader.adapter.ReaderItem
import links.linkify

class CommentTextUpdater(
    private val holder: a9.a_2<ReaderItem.ReplyItem, CommentItemBinding>,
) : () -> Unit {
    override fun invoke() {
        try {
            // Only comments of type 2 get links applied. Any exception is printed and swallowed,
            // so this callback never throws.
            if (holder.h().commentType == 2) {
                holder.b.textViewComment.apply {
                    linkify(holder.d, this, true)
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
}
