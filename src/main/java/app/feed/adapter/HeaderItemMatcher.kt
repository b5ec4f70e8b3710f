/*
 * Claims a list entry for the header delegate exactly when it is a HeaderItem.
 */
package app.feed.adapter

import app.feed.adapter.FeedItem.HeaderItem

class HeaderItemMatcher : (Any?, List<Any?>, Int) -> Boolean {

	override fun invoke(item: Any?, items: List<Any?>, position: Int) =
		item is HeaderItem
}
