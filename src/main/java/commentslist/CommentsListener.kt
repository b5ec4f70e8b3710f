package commentslist

import androidx.lifecycle.MutableLiveData
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.user.LibUser

/** What the reader's comment pages ask of the reader screen. */
interface CommentsListener {
    fun onCommentAdded(pageId: Long, comment: Comment)

    /** [onCancel] restores the previous vote when it is not sent; [onResult] gets the new counts. */
    fun onVote(
        pageId: Long,
        commentId: Long,
        vote: Int,
        loading: MutableLiveData<Boolean>,
        onCancel: () -> Unit,
        onResult: (VoteData) -> Unit
    )

    /** Opens the form for a new comment, or a reply to [comment]. */
    fun onReply(pageId: Long, comment: Comment?)

    fun onEdit(pageId: Long, comment: Comment)

    fun onUserClick(user: LibUser)

    fun onCommentsMissing()

    fun onSettingsClick()

    fun canVote(comment: Comment): Boolean

    fun onRulesClick()

    fun onCopyLink(comment: Comment)

    fun onCommentUpdated(pageId: Long, comment: Comment, removed: Boolean)

    fun onPageChanged(page: Int, pageId: Long, keepLoaded: Boolean)

    fun selectPage(page: Int, pageId: Long)

    fun onReport(comment: Comment)

    fun onUserLongClick(user: LibUser)
}
