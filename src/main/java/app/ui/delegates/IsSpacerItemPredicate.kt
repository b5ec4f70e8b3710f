/*
 * Matches SpacerItem entries only. The list and position arguments are ignored.
 */
package app.ui.delegates

import app.bookmarks.list.BookmarkListItem

class IsSpacerItemPredicate : Function3<Any, List<Any>, Int, Boolean> {
    override fun invoke(item: Any, list: List<Any>, position: Int): Boolean {
        return item is BookmarkListItem.SpacerItem
    }
}
