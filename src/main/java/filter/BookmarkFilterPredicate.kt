package filter

import app.catalog.item.FilterItem
import app.catalog.item.FilterItem.FilterSelection

/**
 * Predicate to check if a FilterItem is a bookmark.
 */
object BookmarkFilterPredicate : (FilterItem) -> Boolean {
    /**
     * Must equal the query FilterController gives bookmark selections.
     */
    private const val GROUP_BOOKMARKS = "bookmarks"

    override fun invoke(item: FilterItem): Boolean {
        // Matches only FilterSelection entries, so bookmark title rows are never matched.
        return item is FilterSelection && item.query == GROUP_BOOKMARKS
    }
}
