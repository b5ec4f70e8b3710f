/*
 * Applies incoming VoteData to the holder's comment and rebinds its vote views through
 * CommentBinder.
 */
package app.reader.comments

import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding
import ru.zenvavo.client.model.media.VoteData

@Suppress("UNCHECKED_CAST")
class VoteDataListener(private val holder: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>) : (VoteData) -> Unit {
    override fun invoke(data: VoteData) {
        // Only a change in userVote counts. If the comment has no vote yet, any non-null userVote
        // is applied, while data whose userVote matches is dropped even when its other fields
        // differ.
        if (data.userVote != holder.item.comment.vote?.userVote) {
            holder.item.comment.vote = data
            CommentBinder.bindVoteState(holder, data)
        }
    }

}
