/*
 * Matches only ExpandableItem entries; the list and position arguments are ignored.
 */
package notification.ui

class ExpandablePredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is NotificationItem.ExpandableItem
    }
}
