/*
 * Selects the error delegate only when the entry is a BookmarkListItem.PlaceholderItem; list and
 * index are not read.
 */
package app.ui.delegates

import app.bookmarks.list.BookmarkListItem

class ErrorTypePredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<*>, index: Int): Boolean =
        item is BookmarkListItem.PlaceholderItem
}
