/*
 * Accepts only DetailsItem.FranchisesItem; the list and position are not consulted.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

class ReaderItemMatcher : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean =
        item is DetailsItem.FranchisesItem
}
