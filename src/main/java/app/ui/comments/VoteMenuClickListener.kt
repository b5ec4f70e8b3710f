package app.ui.comments

import android.widget.PopupWindow
import app.comments2.CommentsView
import app.ui.binding.CommentItemBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem

class VoteMenuClickListener(
    private val pinned: Boolean,
    private val callback: CommentsView,
    private val holder: AdapterDelegateScope<CommentItem.TypedCommentItem, CommentItemBinding>,
    private val window: PopupWindow
) : (Int) -> Unit {
    /**
     * Positions depend on pinned (the own comment's menu). 0 edits or blocks the author, and 1
     * deletes or copies the link; 2 copies the link. The comment screens implement edit as
     * replyToComment, delete as reportComment and the link as editComment.
     */
    override fun invoke(item: Int) {
        when (item) {
            0 -> {
                holder.item.comment.let {
                    when {
                        pinned -> callback.replyToComment(it)
                        else -> callback.openUserProfile(it.author)
                    }
                }
            }
            1 -> {
                holder.item.comment.let {
                    when {
                        pinned -> callback.reportComment(it)
                        else -> callback.editComment(it)
                    }
                }
            }
            2 -> {
                holder.item.comment.let(callback::editComment)
            }
        }
        // The window is dismissed after every selection, including positions with no action.
        window.dismiss()
    }
}
