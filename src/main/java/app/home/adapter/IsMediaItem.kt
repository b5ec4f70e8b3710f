/*
 * Adapter predicate that matches only CollectionItem, ignoring list and position.
 */
package app.home.adapter

import home.items.CollectionItem

class IsMediaItem : (Any?, List<*>, Int) -> Boolean {

    override operator fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is CollectionItem

}
