/*
 * Adapter predicate matching only CommentItem.TextCountItem values; the list and position are
 * ignored.
 */
package app.ui.comments

import comment.item.CommentItem

class ClosedCommentsTypeCheck : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is CommentItem.TextCountItem
    }
}
