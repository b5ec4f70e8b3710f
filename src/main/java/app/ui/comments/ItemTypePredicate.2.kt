package app.ui.comments

import comment.item.CommentItem

object ItemTypePredicate : (Any, List<Any>, Int) -> Boolean {
    /**
     * Matches state rows only. The list and index are not consulted.
     */
    override fun invoke(item: Any, list: List<Any>, index: Int) =
        item is CommentItem.StateItem
}
