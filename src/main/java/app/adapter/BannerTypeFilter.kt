/*
 * Accepts an item only when it is a FriendsItem.Footer; the list and index are ignored.
 */
package app.adapter

class BannerTypeFilter : (Any, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any, list: List<Any?>, index: Int): Boolean {
        return item is FriendsItem.Footer
    }
}
