/*
 * Accepts only DetailsItem.DividerItem; the other two arguments are ignored.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class SearchItemMatcher : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean =
        item is DetailsItem.DividerItem

}
