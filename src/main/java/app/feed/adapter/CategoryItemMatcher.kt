/*
 * Claims a list entry for the category delegate exactly when it is a CategoryItem, whatever the
 * list or position.
 */
package app.feed.adapter

import app.feed.adapter.FeedItem.CategoryItem

class CategoryItemMatcher : (Any?, List<Any?>, Int) -> Boolean {

	override fun invoke(item: Any?, items: List<Any?>, position: Int) =
		item is CategoryItem
}
