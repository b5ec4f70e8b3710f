/*
 * Matches only Item rows. The list and the position are ignored.
 */
package app.collections.ui

class HeaderItemMatcher : Function3<Any?, List<*>, Int, Boolean> {

	override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
		return item is CollectionItem.Item
	}
}
