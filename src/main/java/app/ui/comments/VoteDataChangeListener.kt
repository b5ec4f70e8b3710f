/*
 * Stores incoming vote data and redraws the vote views only when the user's vote differs from the
 * stored one. With no stored data, the comparison is made against null.
 */
package app.ui.comments

import app.ui.binding.CommentItemBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem
import ru.zenvavo.client.model.media.VoteData

class VoteDataChangeListener(
    private val holder: AdapterDelegateScope<CommentItem.TypedCommentItem, CommentItemBinding>
) : (VoteData) -> Unit {
    override fun invoke(data: VoteData) {
        val userVote = data.userVote
        val last = holder.item.comment.vote
        // Example: if the stored userVote is 1 and new data arrives with userVote 1 but other
        // counts, nothing is replaced or redrawn.
        if (userVote != last?.userVote) {
            holder.item.comment.vote = data
            CommentDelegate.updateVoteViews(holder, data)
        }
    }
}
