/*
 * Matches only Notification2 entries; the list and position go unused.
 */
package notification.ui

class NotificationPredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is NotificationItem.Notification2
    }
}
