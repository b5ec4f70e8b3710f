/*
 * Matches only CatalogItem.Placeholder items; the list and position are ignored, and null never
 * matches.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.Placeholder

class SearchQueryItemMatcher : (Any?, List<Any?>, Int) -> Boolean {

    override fun invoke(item: Any?, items: List<Any?>, index: Int): Boolean {
        val item = item
        val isSearch = item is Placeholder
        return isSearch
    }
}
