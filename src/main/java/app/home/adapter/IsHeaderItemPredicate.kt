/*
 * Matches a list entry that is a SectionHeader; the list and position arguments are ignored.
 */
package app.home.adapter

import home.items.HomeItem.SectionHeader

class IsHeaderItemPredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(
        item: Any?,
        noName1: List<*>,
        noName2: Int,
    ): Boolean =
        item is SectionHeader
}
