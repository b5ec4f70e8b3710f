package items

import comment.item.CommentItem

/** How far a comment row is indented. */
object CommentLevels {

    /**
     * The comment's depth; from depth 6 on it is folded back by four, so deep threads stay on
     * screen (depth 7 indents as 3), as the "more comments" rows do.
     */
    fun levelOf(item: CommentItem.TypedCommentItem): Int {
        val depth = item.comment.depth
        return if (depth >= 6) depth - 4 else depth
    }
}
