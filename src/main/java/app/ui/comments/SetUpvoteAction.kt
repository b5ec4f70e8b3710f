/*
 * Writes a new upvote count and user vote into the comment's existing vote data in place, then
 * refreshes the vote views. When the comment has no vote data, nothing happens.
 */
package app.ui.comments

import app.ui.binding.CommentItemBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem

class SetUpvoteAction(
    private val holder: AdapterDelegateScope<CommentItem.TypedCommentItem, CommentItemBinding>,
    private val value: Int,
    private val voteId: Int?
) : () -> Unit {
    override fun invoke() {
        holder.item.comment.vote?.also { data ->
            data.upvotes = value
            data.userVote = voteId
            CommentDelegate.updateVoteViews(holder, data)
        }
    }
}
