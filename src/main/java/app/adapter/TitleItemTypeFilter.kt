/*
 * Matches only FriendsItem.Label items; the list and index are ignored.
 */
package app.adapter

class TitleItemTypeFilter : (Any, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any?>, index: Int): Boolean {
        return item is FriendsItem.Label
    }
}
