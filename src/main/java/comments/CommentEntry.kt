package comments

/** A comment row of the reader's comment list: its id, whether it is shown, and its reply depth. */
interface CommentEntry {
    fun getId(): Long
    fun isVisible(): Boolean
    fun getDepth(): Int
}
