/*
 * Matches entries that are SeparatorItem; the list and index arguments are ignored.
 */
package app.ui.comments

import comment.item.CommentItem

object EntryTypeMatcher : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any>, index: Int) =
        item is CommentItem.SeparatorItem
}
