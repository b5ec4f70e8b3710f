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
     * Positions depend on pinned. 0 edits or opens the author's profile, and 1 deletes or reports.
     * 2 reports in both modes.
     */
    override fun invoke(item: Int) {
        when (item) {
            0 -> {
                holder.item.comment.let {
                    when {
                        pinned -> callback.editComment(it)
                        else -> callback.openUserProfile(it.author)
                    }
                }
            }
            1 -> {
                holder.item.comment.let {
                    when {
                        pinned -> callback.deleteComment(it)
                        else -> callback.reportComment(it)
                    }
                }
            }
            2 -> {
                holder.item.comment.let(callback::reportComment)
            }
        }
        // The window is dismissed after every selection, including positions with no action.
        window.dismiss()
    }
}
