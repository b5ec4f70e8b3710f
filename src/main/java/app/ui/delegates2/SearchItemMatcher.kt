/*
 * Matches only CatalogItem.Label items; the list and position are ignored, and null never matches.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.Label

class SearchItemMatcher : (Any?, List<Any?>, Int) -> Boolean {

    override fun invoke(item: Any?, items: List<Any?>, index: Int): Boolean {
        val item = item
        val isLabel = item is Label
        return isLabel
    }
}
