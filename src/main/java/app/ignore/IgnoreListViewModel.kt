/*
 * Holds the paged, searchable list of ignored users. load fetches one page through the remote
 * search API and stores the users and the has-more flag. updateItems then maps this state to
 * displayed items: a status item when nothing is loaded, otherwise the users, followed by a spacer
 * if more pages exist. refresh resets paging and reloads, and performSearch debounces query
 * changes. The delete and edit extensions report toasts and changed items to the view through the
 * two buffered channels.
 */
package app.ignore

import app.ignore2.IgnoreItem
import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.Toast
import session.AuthManager

class IgnoreListViewModel(
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : BaseViewModel() {
    val toastChannel: Channel<Toast> = Channel(Channel.BUFFERED)
    val resultChannel: Channel<IgnoreItem.IgnoredUserItem> = Channel(Channel.BUFFERED)
    val searchQuery = SingleLiveEvent<String?>()
    /**
     * Null means nothing is loaded, or the list was emptied by a delete; updateItems turns it into
     * the status item.
     */
    val rawItems = MutableStateFlow<List<IgnoreItem.IgnoredUserItem>?>(null)
    val items = MutableStateFlow<List<IgnoreItem>>(arrayListOf(IgnoreItem.PlaceholderItem))
    val hasMore = MutableStateFlow(false)
    var searchJob: Job? = null

    init {
        refresh(false)
    }

    var page = 1

    fun updateItems() {
        items.value = buildList {
            if (rawItems.value == null) {
                // The status item gets true only while no search query is set.
                add(IgnoreItem.IgnoreStatusItem(searchQuery.value == null))
            } else {
                rawItems.value?.let { addAll(it) }
                if (hasMore.value) {
                    add(IgnoreItem.SpacerItem)
                }
            }
        }
    }

    fun load(recreate: Boolean) {
        // Without a token nothing is fetched, and the displayed items keep their current state.
        if (!authManager.hasToken()) {
            return
        }

        // Cancelling the previous load ensures that only the latest request writes its results.
        job?.cancel()
        job = launchWithLoadingState(Dispatchers.Default) {
            // True means append the next page, e.g. page 2 becomes 3; false keeps the page the
            // caller set. The counter advances only once that page has loaded.
            val nextPage = if (recreate) page + 1 else page
            val result = remoteSource
                .searchApi
                .getIgnoredUsers(
                    page = nextPage,
                    userId = authManager.user!!.id,
                    token = SourceTypes.defaultSourceType.id,
                    query = searchQuery.value
                )

            when {
                // A null result replaces the display with the status item, while rawItems and page
                // stay unchanged.
                result == null -> {
                    items.value = arrayListOf(IgnoreItem.IgnoreStatusItem(searchQuery.value == null))
                }
                else -> {
                    page = nextPage
                    // Appending joins the pages, so 20 loaded items plus 20 fetched give 40;
                    // otherwise the fetched page replaces the list.
                    rawItems.value = if (recreate) rawItems.value?.plus(result.first) else result.first
                    hasMore.value = result.second
                    updateItems()
                }
            }
        }
    }

    fun refresh(saved: Boolean) {
        if (saved) {
            // With saved true, the placeholder shows during the reload; otherwise the old items
            // stay until the result arrives.
            items.value = arrayListOf(IgnoreItem.PlaceholderItem)
        }
        hasMore.value = false
        page = 1
        load(false)
    }

    fun performSearch(search: String?) {
        // An unchanged query is ignored. A new one cancels any pending update, so only the last
        // value set within 250 ms is applied.
        if (searchQuery.value != search) {
            searchJob?.cancel()
            searchJob = launchInViewModelScope(Dispatchers.Main) {
                // Debounce rapid query changes
                delay(250)
                searchQuery.value = search
            }
        }
    }
}
