/*
 * Matches list items that are CollectionItem.Details, ignoring list and position.
 */
package app.collections.ui

class TypeItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, list: List<*>, i: Int): Boolean {
        return obj is CollectionItem.Details
    }
}
