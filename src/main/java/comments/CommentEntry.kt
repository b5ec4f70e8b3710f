package comments

/** A comment row of a list: its id, whether it shows, and its reply depth. */
interface CommentEntry {
    fun getId(): Long
    fun isVisible(): Boolean
    fun getDepth(): Int
}
