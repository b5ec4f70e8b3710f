/*
 * Matches only FriendsItem.Placeholder items; the list and index are ignored.
 */
package app.adapter

class TitleItemTypeFilterB : (Any, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any?>, index: Int): Boolean {
        return item is FriendsItem.Placeholder
    }
}
