/*
 * Marks one tab's notifications read on the server and, only when the unread filter is shown,
 * clears the matching local counts; failures are caught and any toast is forwarded.
 */
package app.notifications

import app.errors.ToastException
import content2.SourceTypes

suspend fun bulkMarkCoroutine(notificationsViewModel: NotificationsViewModel, tabIndex: Int) {
    try {
        val result = notificationsViewModel.remoteSource.getProfileApi().bulkMark(
            SourceTypes.defaultSourceType.code,
            notificationsViewModel.tabs[tabIndex].subtitle!!
        )
        if (result && notificationsViewModel.selectedFilter.value == NotificationsViewModel.NotificationFilter.UNREAD) {
            // Tab 0 is the "all" tab, so marking it zeroes every count of the selected filter.
            if (tabIndex == 0) {
                notificationsViewModel.resetCounts(onAllTabs = false)
            } else {
                notificationsViewModel.clearTabUnread(tabIndex)
            }
        }
    } catch (e: Throwable) {
        if (e is ToastException) notificationsViewModel.errorChannel.send(e.toast)
        e.printStackTrace()
    }
}
