package app.ui.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.CommentItemBinding
import comment.item.CommentItem
import ru.zenvavo.client.model.media.VoteData

// Stores the new vote data and redraws the vote views only when the user's own vote changed.
class VoteChangeHandler(
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>
) : Function1<VoteData, Unit> {

    override fun invoke(votes: VoteData) {
        // Only the user's own vote is compared, so new totals arriving with an unchanged userVote
        // are neither stored nor shown.
        if (votes.userVote != holder.item.comment.vote?.userVote) {
            holder.item.comment.vote = votes
            CommentDelegate.updateVoteViews(holder, votes)
        }
    }
}
