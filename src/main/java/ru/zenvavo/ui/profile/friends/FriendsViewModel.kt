/*
 * Keeps paged friend and user lists for a profile, one TabState per tab id in containers, which
 * holds only tab 0. Loading starts in init, and performSearch applies a new query and then
 * refreshes every tab. Each TabState fetches a page off the main thread, then merges it into items
 * and advances page. updateItems then rebuilds itemsFlow from items, with placeholders and a
 * trailing loading-more marker.
 */
package ru.zenvavo.ui.profile.friends

import adapter.ListItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.yield
import livedata.ValueLiveData
import remote.RemoteSource
import ru.zenvavo.client.model.user.LibUser
import viewmodel.BaseViewModel
import java.util.TreeMap

class FriendsViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource
) : BaseViewModel() {

    /**
     * A missing "user" entry in the saved state throws here, at construction.
     */
    val user = savedStateHandle.get<LibUser>("user")!!
    private val tabId = savedStateHandle.get<Int>("tabId") ?: 0
    private val searchChannel = Channel<Unit>(Channel.BUFFERED)
    private var searchJob: Job? = null
    /**
     * The last applied search query; while it is null no q parameter is sent.
     */
    private val queryLive = ValueLiveData<String>()

    /**
     * The TreeMap makes init and search refreshes visit tabs in ascending id order.
     */
    val containers: TreeMap<Int, TabState> by lazy {
        TreeMap<Int, TabState>().also { map ->
            map[0] = TabState(0)
        }
    }

    init {
        containers.keys.forEach { id ->
            containers[id]?.load()
        }
    }

    fun performSearch(query: String) {
        // The query is compared with the applied one, not a pending one. The new job yields before
        // applying, so a newer call made before it resumes cancels it: "a" then "ab" in quick
        // succession applies only "ab".
        if (query != queryLive.value) {
            searchJob?.cancel()
            searchJob = launch(Dispatchers.Main) {
                yield()
                queryLive.value = query
                // The tabs load again from their first page with the new query.
                containers.values.forEach { it.load(refresh = true) }
            }
        }
    }

    /**
     * items holds the fetched rows, page is the next page to request, and itemsFlow is the list to
     * display, rebuilt by updateItems.
     */
    inner class TabState(private val tabId: Int) {
        private val items = MutableStateFlow<List<Any>?>(null)
        /**
         * Starts as the single Loading placeholder until the first fetch finishes.
         */
        private val itemsFlow = MutableStateFlow<List<Any>>(buildItems(true))
        private var page = 1
        val loadingFlow = MutableStateFlow(false)
        val resultLive = MutableLiveData<Boolean>()
        private var loadJob: Job? = null

        fun load(refresh: Boolean = false, append: Boolean = false) {
            // A call made while a load is still running is dropped, including a refresh from a new
            // search.
            if (loadJob?.isActive != true) {
                loadJob = launchWithState(resultLive, Dispatchers.Default, 1) {
                    if (refresh) page = 1
                    val result = fetchPage(page)
                    // On append the page is added to the existing rows; otherwise it replaces
                    // them, and a null result clears items so Empty shows. page advances only on a
                    // non-null result: after page 1 loads page is 2, and an empty page 2 leaves it
                    // at 2.
                    items.value = if (append) items.value.orEmpty() + result.orEmpty() else result
                    if (result != null) page++
                    updateItems()
                }
            }
        }

        private suspend fun fetchPage(page: Int): List<Any>? {
            // Tab 4 ignores both the filter string and the search query.
            val result = if (tabId == 4) {
                remoteSource.users.getUsers(user.id, page)
            } else {
                // Filter parameters of the selected tab, plus the current search query
                val query = StringBuilder().apply {
                    when (tabId) {
                        1 -> append("status=1")
                        2 -> append("sender=0&status=0")
                        3 -> append("sender=1&status=0")
                    }
                    // For tab 0 the string is only "&q=…", or empty with no query.
                    queryLive.value?.let { append("&q=$it") }
                }.toString()
                remoteSource.users.getFriends(user.id, page, query, authManager.user?.id, tabId)
            }
            // A null or empty list returns null, so page and loadingFlow stay unchanged. Otherwise
            // result.third decides whether updateItems adds LoadingMore.
            if (result != null) {
                val list = result.second
                if (!list.isNullOrEmpty()) {
                    loadingFlow.value = result.third
                    return list
                }
            }
            return null
        }

        fun updateItems() {
            itemsFlow.value = buildList<Any> {
                if (items.value != null && items.value!!.isNotEmpty()) {
                    items.value?.let { addAll(it) }
                } else {
                    addAll(buildItems(false))
                }
                if (loadingFlow.value) add(ListItem.LoadingMore)
            }
        }

    }

    companion object {
        /**
         * Loading is used before any fetch, and Empty after a fetch found nothing.
         */
        private fun buildItems(loading: Boolean) = arrayListOf<Any>().apply {
            add(if (loading) ListItem.Loading else ListItem.Empty())
        }
    }
}
