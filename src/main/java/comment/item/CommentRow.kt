package comment.item

/** A comment row of a thread: its id, its reply level and whether it is shown as active. */
interface CommentRow {
    val isActive: Boolean
    val level: Int
    val id: Long
}
