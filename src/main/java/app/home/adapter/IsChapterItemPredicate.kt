/*
 * Matches a list entry that is a PointsItem; the list and position are ignored.
 */
package app.home.adapter

import home.items.HomeItem.PointsItem

class IsChapterItemPredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(
        item: Any?,
        noName1: List<*>,
        noName2: Int,
    ): Boolean =
        item is PointsItem
}
