package comments

import app.comments.CommentState.CommentItem
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.user.LibUser

/** What the rows of a user's comment list ask of the screen. */
interface CommentActionsListener {
    /** Filters the list by comment text; null or empty shows every comment. */
    fun setQuery(query: String?)

    /** Drops the title filter. */
    fun clearSelectedMedia()

    /** Picks a title to filter the comments by. */
    fun openMediaSearch()

    /** Opens the title, collection or chapter the comment was written under. */
    fun onItemClick(item: CommentItem)

    fun deleteComment(comment: Comment)

    fun openProfile(user: LibUser)

    fun openReportDialog(comment: Comment)
}
