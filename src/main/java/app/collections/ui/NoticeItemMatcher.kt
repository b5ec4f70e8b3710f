/*
 * Matches list items that are CollectionItem.Placeholder, ignoring list and position.
 */
package app.collections.ui

class NoticeItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, list: List<*>, i: Int): Boolean {
        return obj is CollectionItem.Placeholder
    }
}
