package comment.item

/** A comment row of the comment lists: its id, whether it is active, and its reply level. */
interface CommentRow {
    val id: Long
    val isActive: Boolean
    val level: Int
}
