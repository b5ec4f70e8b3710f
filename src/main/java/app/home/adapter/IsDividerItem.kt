/*
 * Adapter predicate that matches only HomeItem.LoadingItem, ignoring list and position.
 */
package app.home.adapter

import home.items.HomeItem

class IsDividerItem : (Any?, List<*>, Int) -> Boolean {

    override operator fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is HomeItem.LoadingItem

}
