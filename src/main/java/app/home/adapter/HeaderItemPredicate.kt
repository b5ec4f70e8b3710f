/*
 * Matches only HomeItem.VersionItem entries; the list and position arguments are ignored.
 */
package app.home.adapter

import home.items.HomeItem

internal object HeaderItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(
        item: Any?,
        list: List<Any?>,
        index: Int,
    ) = item is HomeItem.VersionItem
}
