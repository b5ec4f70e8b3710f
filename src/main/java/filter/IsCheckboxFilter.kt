/*
 * Predicate matching only range filter items, ignoring list and position.
 */
package filter

import app.catalog.item.FilterItem

class IsCheckboxFilter : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is FilterItem.RangeFilterItem
    }
}
