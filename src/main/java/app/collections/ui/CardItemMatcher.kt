/*
 * Matches list items that are CollectionItem.Card, ignoring list and position.
 */
package app.collections.ui

class CardItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(obj: Any?, list: List<*>, i: Int): Boolean {
        return obj is CollectionItem.Card
    }
}
