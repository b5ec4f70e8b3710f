/*
 * Returns true just for DetailsItem.GroupItem, ignoring the item list and the position given.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class FilterItemMatcher : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(
        item: Any?,
        items: List<Any>,
        position: Int,
    ): Boolean = item is DetailsItem.GroupItem

}
