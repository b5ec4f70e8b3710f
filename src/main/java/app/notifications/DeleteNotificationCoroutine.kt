/*
 * Deletes one notification on the server by its id, without touching local lists; any failure is
 * caught, and a toast it carries is sent to the error channel.
 */
package app.notifications

import app.errors.ToastException
import content2.SourceTypes
import notification.ui.NotificationItem

suspend fun deleteNotificationCoroutine(
    notificationsViewModel: NotificationsViewModel,
    notification: NotificationItem.Notification2
) {
    try {
        notificationsViewModel.remoteSource.getProfileApi().deleteNotification(
            notification.content.id,
            SourceTypes.defaultSourceType.code
        )
    } catch (e: Throwable) {
        if (e is ToastException) notificationsViewModel.errorChannel.send(e.toast)
        e.printStackTrace()
    }
}
