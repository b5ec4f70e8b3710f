/*
 * Loads friends for one tab and stores them as the next page appended, pages 1 to page
 * concatenated, or the current page alone.
 */
package app.friends

import app.adapter.FriendsItem
import app.errors.ToastException
import kotlinx.coroutines.CancellationException

suspend fun loadStatus(error: Boolean, tab: FriendsViewModel.Tab, set: Boolean, friendsViewModel: FriendsViewModel) {
    try {
        // Page 2 becomes 3 here, and the catch steps it back to 2 if fetching fails.
        if (error) tab.page++

        // Either reload every page up to the current one, or fetch just the current page
        val const = if (set) {
            val list = mutableListOf<FriendsItem>()
            // For page 3 this fetches pages 1, 2, 3; a null page adds nothing.
            repeat(times = tab.page) { it ->
                list.addAll(tab.fetchPage(friendsViewModel, it + 1) ?: arrayListOf())
            }
            list
        } else tab.fetchPage(friendsViewModel, tab.page)
        if (const?.isNotEmpty() == true) {
            tab.friends.value = if (error) {
                tab.friends.value?.let { const!!.toCollection(it as ArrayList<FriendsItem>) }
            } else const
            tab.updateItems()
        } else {
            tab.items.value = friendsViewModel.buildItems(false)
        }
    } catch (cce: CancellationException) {
        throw cce
    } catch (e: Throwable) {
        if (error) tab.page--
        if (e !is ToastException) {
            e.printStackTrace()
        } else {
            friendsViewModel.eventChannel.send(e.toast)
            tab.items.value = friendsViewModel.buildItems(false)
        }
    }
}
