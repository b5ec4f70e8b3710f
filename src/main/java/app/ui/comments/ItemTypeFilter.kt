/*
 * Predicate for the EmptyItem delegate: true only for CommentItem.EmptyItem, whatever the list or
 * position.
 */
package app.ui.comments

import comment.item.CommentItem

class ItemTypeFilter : (Any, List<Any>, Int) -> Boolean {

    override operator fun invoke(item: Any, items: List<Any>, position: Int): Boolean {
        return item is CommentItem.EmptyItem
    }
}
