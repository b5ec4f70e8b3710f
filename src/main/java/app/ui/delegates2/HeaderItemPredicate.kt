package app.ui.delegates2

import app.catalog.item.CatalogItem

/**
 * Matches only TeamItem. The list and position are ignored.
 */
class HeaderItemPredicate : Function3<Any?, List<Any?>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is CatalogItem.TeamItem
    }
}
