/*
 * Claims a list entry for the post delegate exactly when it is a PostItem.
 */
package app.feed.adapter

class PostItemMatcher : (Any?, List<Any?>, Int) -> Boolean {

	override fun invoke(item: Any?, items: List<Any?>, position: Int) =
		item is FeedItem.PostItem
}
