/*
 * Writes the stored voteValue and voteCount back into the holder's comment vote and rebinds the
 * vote views.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding

@Suppress("UNCHECKED_CAST")
class VoteUpdater(private val holder: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>, private val voteValue: Int, private val voteCount: Int?) : () -> Unit {
    override fun invoke() {
        val vote = holder.item.comment.vote
        // If the comment has no vote object, nothing is written or rebound; voteValue goes into
        // upvotes and voteCount into userVote.
        if (vote != null) {
            vote.upvotes = voteValue
            vote.userVote = voteCount
            CommentBinder.bindVoteState(holder, vote)
        }
    }

}
