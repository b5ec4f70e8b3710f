/*
 * Keeps the shared PushNotificationManager state in step when the user dismisses pushed
 * notifications. "delete_action" comes from a single push notification and removes its entry,
 * refreshing or dropping the group summary. "clear_action" comes from the summary itself and
 * forgets every tracked push and the summary builder.
 */
package ru.zenvavo.client.notification

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import notifications.NotificationReceiverBase
import notifications.PushNotificationManager

class NotificationBroadcastReceiver : NotificationReceiverBase() {

    @Inject
    lateinit var notificationManager: PushNotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "delete_action" -> {
                // A missing extra yields -1, which the check below treats as nothing to remove.
                val id = intent.getLongExtra("push_notification_id", -1L)
                if (id != -1L) {
                    val pushNotifications = notificationManager.pushNotifications
                    // Entries are matched by the id field of the PushNotificationData key; when no
                    // key matches, the map is left unchanged.
                    pushNotifications.keys.firstOrNull { it.id == id }?.let { pushNotifications.remove(it) }
                    // Refresh the group summary when only one notification is left
                    if (pushNotifications.size == 1) {
                        // Expects a summary builder to exist whenever entries remain;
                        // Int.MAX_VALUE is the id FcmNotificationService posts the summary under,
                        // so this replaces it.
                        val summaryNotification = notificationManager.summaryNotification!!.build()
                        notificationManager.systemNotificationManager.notify(Int.MAX_VALUE, summaryNotification)
                    }
                    if (pushNotifications.isEmpty()) {
                        // Clearing the builder lets the next incoming push build and post a fresh
                        // summary.
                        notificationManager.summaryNotification = null
                    }
                }
            }

            "clear_action" -> {
                notificationManager.pushNotifications.clear()
                notificationManager.summaryNotification = null
            }
        }
    }

}
