/*
 * Matches only Label entries and ignores the surrounding list and the position.
 */
package notification.ui

class LabelPredicate : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is NotificationItem.Label
    }
}
