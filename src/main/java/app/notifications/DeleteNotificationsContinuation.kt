/*
 * Deletes one tab's notifications through the remote notification route, then resets or clears
 * local unread counts on success; failures are caught, toast errors go to errorChannel and the
 * stack trace is printed.
 */
package app.notifications

import app.errors.ToastException
import app.notifications.NotificationsViewModel.NotificationFilter
import content2.SourceTypes

suspend fun NotificationsViewModel.deleteNotificationAt(index: Int) {
    runCatching {
        val source = remoteSource.notificationRoute()
        val module = SourceTypes.defaultSourceType.sourceId
        val side = tabs[index].subtitle!!
        // The flag is null for the ALL filter, true for READ and false for any other filter.
        val bool = if (selectedFilter.value == NotificationFilter.ALL) null else selectedFilter.value == NotificationFilter.READ
        val result = source.delete(module, side, bool)
        if (result) {
            // Tab 0 resets all counts, told whether the filter is ALL; any other tab clears only
            // its own unread count.
            if (index == 0) resetCounts(selectedFilter.value == NotificationFilter.ALL)
            else clearTabUnread(index)
        }
    }.onFailure {
        when (it) {
            is ToastException -> errorChannel.send(it.toast)
        }
        it.printStackTrace()
    }
}
