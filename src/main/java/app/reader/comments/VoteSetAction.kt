/*
 * Writes vote into the stored VoteData's downvotes and voteState into its userVote, then repaints
 * through bindVoteState; a comment without VoteData is left alone.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding

class VoteSetAction(
    private val adapter: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>,
    private val vote: Int,
    private val voteState: Int?
) : Function0<Unit> {
    override fun invoke() {
        val scope = adapter
        val replyItem = scope.item
        val voteData = replyItem.comment.vote
        if (voteData != null) {
            voteData.downvotes = vote
            voteData.userVote = voteState

            CommentBinder.bindVoteState(scope, voteData)
        }
    }
}
