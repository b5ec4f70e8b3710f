/*
 * Selects this delegate only for BookmarkListItem.EmptyItem entries; list and index are not read.
 */
package app.ui.delegates

import app.bookmarks.list.BookmarkListItem

class OtherTypePredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<*>, index: Int): Boolean =
        item is BookmarkListItem.EmptyItem
}
