/*
 * Marks one notification read remotely under the default source type's id; failures send any toast
 * to errorChannel and print the stack trace.
 */
package app.notifications

import app.errors.ToastException
import content2.SourceTypes
import notification.ui.NotificationItem.Notification2

suspend fun NotificationsViewModel.readNotification(item: Notification2) {
    runCatching {
        val source = remoteSource.notificationRoute()
        val module = SourceTypes.defaultSourceType.sourceId
        source.markRead(item.content.id, module)
    }.onFailure {
        when (it) {
            is ToastException -> errorChannel.send(it.toast)
        }
        it.printStackTrace()
    }
}
