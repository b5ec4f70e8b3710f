/*
 * Adapter predicate that matches only HomeItem.GroupedItems, ignoring list and position.
 */
package app.home.adapter

import home.items.HomeItem

class IsFooterItem : (Any?, List<*>, Int) -> Boolean {

    override operator fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is HomeItem.GroupedItems

}
