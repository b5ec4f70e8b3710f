package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import push.PushNotificationData

/**
 * The push notifications on screen, shared by FcmNotificationService (posts them) and
 * NotificationBroadcastReceiver (drops them when dismissed): each shown push with the builder of
 * its notification, and the group summary (id Int.MAX_VALUE) while any is shown.
 */
class PushNotificationManager(context: Context) {
    val pushNotifications: MutableMap<PushNotificationData, NotificationCompat.Builder> = LinkedHashMap()

    var summaryNotification: NotificationCompat.Builder? = null

    val systemNotificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
