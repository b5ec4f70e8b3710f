package comment.item

/**
 * A comment row of the list: its id, its depth in the thread and whether it is the live entry.
 */
interface CommentRow {
    val isActive: Boolean
    val level: Int
    val id: Long
}
