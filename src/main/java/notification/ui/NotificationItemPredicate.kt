/*
 * True only for NotificationItem.Loading entries; the list and position are ignored.
 */
package notification.ui

class NotificationItemPredicate : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, data: List<Any>, position: Int): Boolean = item is NotificationItem.Loading
}
