/*
 * Matches only HomeItem.ItemWithFlag entries; the list and position are ignored.
 */
package app.home.adapter

import home.items.HomeItem

internal object ReaderItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(
        item: Any?,
        list: List<Any?>,
        index: Int,
    ) = item is HomeItem.ItemWithFlag
}
