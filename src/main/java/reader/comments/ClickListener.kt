package reader.comments

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser

/** What the reader's comment rows ask of the screen that shows them. */
interface ClickListener {
    /** The "more details" link under closed comments. */
    fun onLinkClicked()

    /** The configure button of the comments header. */
    fun onClick()

    /** Reloads the comments of the row at [position] after the sort changed. */
    fun onSortRequested(position: Int, timestamp: Long, force: Boolean)

    fun onUserClick(user: LibUser)

    fun onCommentClick(comment: Comment)

    fun onShowAllClick(position: Int, id: Long)

    /** Opens the reply form for [target]; [comment] is null for a new top-level comment. */
    fun onReplyClick(target: Long, comment: Comment?)

    fun onExpandClick(position: Int, id: Long, expanded: Boolean)

    // The entries of a comment's menu (PopupActionHandler), each with the thread id of the comment's page.
    fun onDelete(id: Long, comment: Comment)

    /** "Add to ignore list": the author of another user's comment. */
    fun onReport(userId: Long)

    fun onEdit(id: Long, comment: Comment)

    /** "Link to the comment". */
    fun onReply(comment: Comment)

    fun isOwnComment(comment: Comment): Boolean

    fun canVote(comment: Comment): Boolean

    /** Sends a vote; [onCancel] restores the previous counts when it fails, [onResult] gets the new ones. */
    fun voteComment(
        itemId: Long,
        commentId: Long,
        vote: Int,
        loading: MutableLiveData<Boolean>,
        onCancel: () -> Unit,
        onResult: (VoteData) -> Unit
    )

    fun voteReply(
        itemId: Long,
        commentId: Long,
        vote: Int,
        loading: MutableLiveData<Boolean>,
        updater: () -> Unit,
        listener: (VoteData) -> Unit
    )
}
