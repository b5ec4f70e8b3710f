package filter

import app.catalog.item.FilterItem.TaggedGroupItem

/**
 * Predicate that matches the TaggedGroupItem adapter.
 */
class FilterItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    /**
     * Matches only TaggedGroupItem; the list and position are ignored.
     */
    override fun invoke(item: Any?, list: List<Any?>, position: Int): Boolean {
        return item is TaggedGroupItem
    }
}
