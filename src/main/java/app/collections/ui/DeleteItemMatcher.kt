/*
 * Matches list items that are CollectionItem.Footer, ignoring list and position.
 */
package app.collections.ui

class DeleteItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, list: List<*>, i: Int): Boolean {
        return obj is CollectionItem.Footer
    }
}
