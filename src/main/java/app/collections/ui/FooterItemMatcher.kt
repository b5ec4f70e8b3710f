/*
 * Matches list items that are CollectionItem.EditingBlockTitle, ignoring list and position.
 */
package app.collections.ui

class FooterItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, list: List<*>, i: Int): Boolean {
        return obj is CollectionItem.EditingBlockTitle
    }
}
