/*
 * Defines the closed set of entries the notification list can hold, each with value-style equality
 * that NotificationDiffCallback uses to compare contents.
 */
package notification.ui

import events.Event
import app.adapter.LoadingStateItem
import notifications.NotificationType

sealed interface NotificationItem {

    /**
     * Equal only to this one instance; hashCode keeps the default.
     */
    object Loading: NotificationItem {
        override fun equals(other: Any?): Boolean {
            return other === Loading
        }
    }

    class Label(val title: String) : NotificationItem {
        override fun equals(other: Any?): Boolean {
            return other is Label && other.title == title
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }

    /**
     * The expanded and technicalWorks state comes from LoadingStateItem, and equality is whatever
     * LoadingStateItem.equals decides, since this class compares nothing more.
     */
    class ExpandableItem(
        technicalWorks: Boolean = false,
    ) : LoadingStateItem(false, technicalWorks), NotificationItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExpandableItem) return false
            if (!super.equals(other)) return false

            return true
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    class Notification2(val content: Event, val info: NotificationType, var read: Boolean): NotificationItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Notification2) return false

            if (content != other.content) return false
            // info is compared by identity, so two equal but distinct NotificationType objects
            // make the items differ.
            if (info !== other.info) return false
            if (read != other.read) return false

            return true
        }

        override fun hashCode(): Int {
            // Mixes with the multiplier 31: with a content hash of 1, an info hash of 2 and read
            // true (Boolean hash 1231), 31*1+2 = 33, then 31*33+1231 = 2254.
            var result = content.hashCode()
            result = 31 * result + info.hashCode()
            result = 31 * result + read.hashCode()
            return result
        }
    }
}
