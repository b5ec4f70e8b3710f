/*
 * Selects TypedCommentItem entries for the comment row delegate; the other arguments are ignored.
 */
package app.ui.comments

import comment.item.CommentItem

class VoteItemPredicate : Function3<Any, List<*>, Int, Boolean> {
    override fun invoke(p1: Any, p2: List<*>, p3: Int): Boolean {
        return p1 is CommentItem.TypedCommentItem
    }
}
