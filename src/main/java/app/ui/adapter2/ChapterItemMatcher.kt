/*
 * Matches adapter items that are DetailsItem.FilterItem; the list and position arguments are
 * ignored.
 */
package app.ui.adapter2

import ru.zenvavo.ui.preview.details.adapter.DetailsItem

@Suppress("unused")
class ChapterItemMatcher : Function3<Any, List<Any>, Int, Boolean> {
  override fun invoke(item: Any, items: List<Any>, position: Int): Boolean =
    item is DetailsItem.FilterItem
}
