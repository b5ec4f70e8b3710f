/*
 * Confirm callback that marks notifications read for the pager tab on screen, off the main thread
 * via Dispatchers.Default.
 */
package app.notifications

import kotlinx.coroutines.Dispatchers

class MarkAsReadAction(private val fragment: NotificationsFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        val binding = fragment.binding!!
        // The tab is read now, before the coroutine starts.
        val currentItem = binding.viewPager.currentItem
        vm.launchInViewModelScope(Dispatchers.Default) { bulkMarkCoroutine(vm, currentItem) }
    }
}
