package notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import push.PushNotificationData

/**
 * The application-wide record of the pushes on screen: FcmNotificationService adds to it and
 * NotificationBroadcastReceiver removes from it when the user dismisses them.
 */
class PushNotificationManager(context: Context) {

    /** The shown pushes with the builder each was posted from; the first of a group holds its builder. */
    val pushNotifications: MutableMap<PushNotificationData, NotificationCompat.Builder> = LinkedHashMap()

    /** The group summary while one is shown, null otherwise. */
    var summaryNotification: NotificationCompat.Builder? = null

    val systemNotificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}
