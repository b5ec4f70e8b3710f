/*
 * Takes an updated VoteData and stores and redraws it only when the user's own vote differs from
 * the stored one.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding
import ru.zenvavo.client.model.media.VoteData

class VoteChangeHandler(
    private val adapter: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>
) : Function1<VoteData, Unit> {

    /**
     * Only userVote is compared, so new counts with the same userVote are dropped. A missing
     * stored vote compares as null, so an incoming null is ignored while an incoming 1 is stored.
     */
    override fun invoke(vote: VoteData) {
        val data = vote
        val userVote = data.userVote
        val replyItem = adapter.item
        val voteData = replyItem.comment.vote
        val storedVote = voteData?.userVote
        val voteChanged = userVote != storedVote

        if (voteChanged) {
            val item = adapter.item
            item.comment.vote = data
            CommentBinder.bindVoteState(adapter, data)
        }
    }
}
