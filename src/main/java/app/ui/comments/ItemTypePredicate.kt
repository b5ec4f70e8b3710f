package app.ui.comments

import comment.item.CommentItem

/**
 * The result depends only on the item's type; list and index are not read.
 */
class ItemTypePredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(item: Any?, list: List<*>, index: Int): Boolean {
        return item is CommentItem.CommentEntryItem
    }
}

/**
 * Matches state rows only (the "show more" button of ShowMoreDelegate). The list and index are not
 * consulted.
 */
class ItemTypeMatcher : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any>, index: Int) =
        item is CommentItem.StateItem
}
