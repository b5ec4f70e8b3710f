/*
 * Matches any item that is a PersonItem; the list and position are not consulted, and null never
 * matches.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem.PersonItem

class SubscriptionItemMatcher : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(
        item: Any?,
        items: List<Any?>,
        index: Int,
    ): Boolean {
        val item = item
        val isPerson = item is PersonItem
        return isPerson
    }
}
