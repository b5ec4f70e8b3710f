/*
 * Keeps the state of a paged, searchable list of ignored users. reset and load start a
 * LoadCoroutine on the IO dispatcher, which sets page, ignoredUsers and loadingMore and then calls
 * publishItems to rebuild items. Each load cancels the previous job, so at most one load from this
 * model runs at a time.
 */
package ru.zenvavo.ui.settings.ignore

import auth.AuthManager
import base.BaseViewModel
import ignorelist.IgnoredItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.yield
import livedata.SingleLiveEvent
import remote.RemoteSource

class IgnoreListViewModel(
    internal val authManager: AuthManager,
    internal val remoteSource: RemoteSource
) : BaseViewModel() {

    /**
     * Kept so that a newer search can cancel one still pending.
     */
    private var searchJob: Job? = null
    /**
     * The last page that loaded; LoadCoroutine updates it only after a non-null response.
     */
    internal var page = 1

    internal val requestChannel = Channel<Any>(Channel.BUFFERED)
    internal val resultChannel = Channel<Any>(Channel.BUFFERED)

    internal val searchQuery = SingleLiveEvent<String>()

    /**
     * null means no users are known, which publishItems shows as an Empty item.
     */
    internal val ignoredUsers = MutableStateFlow<List<Any>?>(null)
    internal val items = MutableStateFlow<List<Any>>(mutableListOf(IgnoredItem.Loading))
    internal val loadingMore = MutableStateFlow(false)


    init {
        // No clear here, so the initial Loading item stays until the first page arrives.
        reset(false)
    }

    internal fun publishItems() {
        val result = mutableListOf<Any>()
        // With two users and loadingMore true, items gets three entries; with no users, Empty is
        // flagged true only while no search query has been set.
        ignoredUsers.value?.also { users ->
            result.addAll(users)
            if (loadingMore.value) {
                result.add(IgnoredItem.LoadingMore)
            }
        } ?: run {
            result.add(IgnoredItem.Empty(searchQuery.value == null))
        }
        items.value = result.toList()
    }

    internal fun load(more: Boolean) {
        // LoadCoroutine reads the user with !!, so nothing loads while not authorized.
        if (!authManager.isAuthorized) {
            return
        }
        job?.cancel()
        job = launch(Dispatchers.IO) { LoadCoroutine(more, this@IgnoreListViewModel)() }
    }

    internal fun reset(clear: Boolean) {
        // clear shows the Loading item again while page 1 is refetched.
        if (clear) {
            items.value = mutableListOf(IgnoredItem.Loading)
        }
        loadingMore.value = false
        page = 1
        load(false)
    }

    internal fun search(query: String) {
        // Repeating the current query does nothing.
        if (searchQuery.value == query) {
            return
        }

        searchJob?.cancel()
        searchJob = launchTask(Dispatchers.Main) {
            // Suspend once so that a newer query can still cancel this one
            yield()
            searchQuery.value = query
        }
    }
}
