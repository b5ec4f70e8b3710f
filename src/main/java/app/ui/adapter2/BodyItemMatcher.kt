/*
 * Claims a row only when the item is a DetailsItem.FilterSection; list and position are ignored.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class BodyItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is DetailsItem.FilterSection
    }
}
