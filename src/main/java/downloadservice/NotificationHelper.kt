/*
 * Supplies the download service's notification: the builder and both cancel actions are created
 * lazily on first use. Each action's pending intent starts DownloadService again with its action
 * name, and dismiss ends the service's foreground state before stopping it.
 */
package downloadservice

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import ru.mangalib.lite.R
import ru.zenvavo.client.download.service.DownloadService

/**
 * The download service's one notification on the "download" channel, with its cancel actions that
 * come back to the service as the intent actions "cancel" and "cancel_all".
 */
class NotificationHelper(val service: DownloadService) {
    /**
     * Id of the notification; dismiss cancels this id, so it must match the id the notification is
     * posted under.
     */
    val notificationId = 1001

    val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(service) }

    val builder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(service, "download")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(service.getString(R.string.downloads))
    }

    val primaryAction: NotificationCompat.Action by lazy { action("cancel", R.string.cancel, 0) }

    val secondaryAction: NotificationCompat.Action by lazy { action("cancel_all", R.string.cancel, 1) }

    private fun action(name: String, title: Int, requestCode: Int): NotificationCompat.Action {
        val intent = Intent(service, DownloadService::class.java).setAction(name)
        // Request codes 0 and 1 give the two actions separate pending intents; FLAG_UPDATE_CURRENT
        // refreshes an existing match instead of making a new one.
        val pending = PendingIntent.getService(service, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Request code 1 also picks the label: the secondary action's title gets a suffix, the
        // primary keeps the plain string.
        return NotificationCompat.Action(R.drawable.ic_xmark, service.getString(title) + if (requestCode == 1) " (все)" else "", pending)
    }

    /** Removes the notification and stops the service. */
    fun dismiss() {
        // Removes the notification while leaving foreground; cancel then clears notificationId
        // from the manager before the service stops itself.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        notificationManager.cancel(notificationId)
        service.stopSelf()
    }
}
