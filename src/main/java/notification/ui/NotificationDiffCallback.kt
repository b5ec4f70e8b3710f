/*
 * Tells DiffUtil how list entries match. Notification2 entries match by content id, every other
 * entry matches by class alone, and contents are compared with equals.
 */
package notification.ui

import androidx.recyclerview.widget.DiffUtil

class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationItem>() {

    override fun areItemsTheSame(oldItem: NotificationItem, newItem: NotificationItem): Boolean {
        if (oldItem is NotificationItem.Notification2 && newItem is NotificationItem.Notification2) return oldItem.content.id == newItem.content.id
        // So two Labels with different titles count as one item that changed, not as a removal
        // plus an insert.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: NotificationItem, newItem: NotificationItem): Boolean {
        if (oldItem.javaClass != newItem.javaClass) return false
        return when (oldItem) {
            is NotificationItem.Label -> oldItem == newItem
            is NotificationItem.Loading -> true
            is NotificationItem.ExpandableItem -> oldItem == newItem
            is NotificationItem.Notification2 -> oldItem == newItem
        }
    }

    override fun getChangePayload(oldItem: NotificationItem, newItem: NotificationItem): Any? {
        // A non-null payload makes the adapter rebind in place. For example, a Notification2 whose
        // read flag flipped keeps its id, fails equals and gets Unit here.
        if (oldItem is NotificationItem.Notification2 && newItem is NotificationItem.Notification2) return Unit
        if (oldItem is NotificationItem.ExpandableItem && newItem is NotificationItem.ExpandableItem) return Unit
        return null
    }
}
