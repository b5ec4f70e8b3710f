/*
 * Selects this delegate only for BookmarkListItem.SectionItem entries; the list and index
 * arguments are ignored.
 */
package app.ui.delegates

import app.bookmarks.list.BookmarkListItem

class TextTypePredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<*>, index: Int): Boolean =
        item is BookmarkListItem.SectionItem
}
