/*
 * Confirm callback that deletes notifications for the pager tab on screen, running the view model
 * call on Dispatchers.Default.
 */
package app.notifications

import kotlinx.coroutines.Dispatchers

class DeleteNotificationsAction(private val fragment: NotificationsFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        val binding = fragment.binding!!
        // The tab is read now, before the coroutine starts.
        val currentItem = binding.viewPager.currentItem
        vm.launchInViewModelScope(Dispatchers.Default) { vm.deleteNotificationAt(currentItem) }
    }
}
