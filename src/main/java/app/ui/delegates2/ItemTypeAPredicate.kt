/*
 * Matches only CatalogItem.Spinner items; the list and position are ignored.
 */
package app.ui.delegates2

import app.catalog.item.CatalogItem

class ItemTypeAPredicate constructor() : (Any?, List<*>, Int) -> Boolean {


    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is CatalogItem.Spinner
    }

}
