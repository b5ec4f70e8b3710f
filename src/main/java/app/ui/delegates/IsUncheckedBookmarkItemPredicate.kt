/*
 * Matches UncheckedBookmarkItem entries only. The list and position arguments are never read.
 */
package app.ui.delegates

import app.bookmarks.list.BookmarkListItem

class IsUncheckedBookmarkItemPredicate : Function3<Any, List<Any>, Int, Boolean> {
    override fun invoke(item: Any, list: List<Any>, position: Int): Boolean {
        return item is BookmarkListItem.UncheckedBookmarkItem
    }
}
