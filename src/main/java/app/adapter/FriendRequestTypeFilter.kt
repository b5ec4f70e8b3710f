/*
 * Matches only FriendsItem.Friend items; the list and index are not consulted.
 */
package app.adapter

class FriendRequestTypeFilter : (Any, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any?>, index: Int): Boolean {
        return item is FriendsItem.Friend
    }
}
