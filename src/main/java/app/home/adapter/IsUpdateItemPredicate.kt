/*
 * Matches a list entry that is a WeeklyTopUserItem; the list and position arguments are ignored.
 */
package app.home.adapter

import home.items.WeeklyTopUserItem

class IsUpdateItemPredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(
        item: Any?,
        noName1: List<*>,
        noName2: Int,
    ): Boolean =
        item is WeeklyTopUserItem
}
