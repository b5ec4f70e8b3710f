/*
 * Selects the comment-row delegate for CommentItem entries; the list and position are ignored.
 */
package app.comments

internal class IsCommentItemPredicate : (Any?, List<CommentState>, Int) -> Boolean {
    override fun invoke(p1: Any?, p2: List<CommentState>, p3: Int): Boolean = p1 is CommentState.CommentItem
}
