/*
 * Serves paged notifications split into four tabs and queries the remote source with the tab id,
 * the read filter and the sort key. Per-filter, per-tab counts are fetched at start, and the page
 * count for tab 0 is derived from them. Marking an item read or clearing a tab edits the tab lists
 * and the cached counts locally instead of refetching. Each change to the counts copies the map
 * and reassigns it to the flow.
 */
package ru.zenvavo.ui.notifications

import bc.Channel
import cc.MutableStateFlow
import ge.AuthManager
import he.CatalogConstants
import he.RemoteSource
import jd.FlowPreferences
import kotlin.math.ceil
import lg.NotificationEntry
import lg.NotificationEntry.NotificationItem
import oi.DefaultLiveData
import ru.mangalib.lite.R
import wd.SortDirection
import ze.PagedViewModel
import zb.Dispatchers

class NotificationsViewModel(
    val authManager: AuthManager,
    val flowPreferences: FlowPreferences,
    val remoteSource: RemoteSource
) : PagedViewModel<NotificationItem, NotificationEntry>() {
    override val tabs: List<Tab> = listOf(
        Tab(0, null, R.string.all, "all", 2),
        Tab(1, null, R.string.chapters, "chapter", 2),
        Tab(2, null, R.string.replies, "comments", 2),
        Tab(3, null, R.string.other, "other", 2),
    )
    val eventChannel = Channel<Any>(Channel.BUFFERED)
    val readFilter = DefaultLiveData<ReadFilter>(ReadFilter.UNREAD)
    val sortOrder = DefaultLiveData<SortDirection>(SortDirection.DESCENDING)

    /** Counts per read filter (lowercase filter name), one entry per tab. */
    val tabCounts = MutableStateFlow<HashMap<String, List<Int>>?>(null)
    val pageCount = MutableStateFlow(1)
    /**
     * This is only a starting value: fetchPage overwrites it from each response, and
     * updatePageCount divides by it.
     */
    var pageSize: Int = 15

    enum class ReadFilter(val label: Int) {
        ALL(R.string.all), UNREAD(R.string.unread2), READ(R.string.read2)
    }

    init {
        // Counts must load first, because updatePageCount returns early while tabCounts is null.
        launch(Dispatchers.Default) {
            loadCounts()
            updatePageCount(0)
        }
    }

    /**
     * Clears every tab's items, then zeros counts: every filter's list when all is set, otherwise
     * only the current filter's list, which must exist or !! throws. Nothing changes in the counts
     * while they are unloaded.
     */
    fun resetCounts(all: Boolean) {
        tabs.forEach(Tab::clear)
        val mut =
            tabCounts.value?.let { HashMap(it) }?.also { map ->
                if (all) {
                    for ((k, v) in map)
                        map[k] = v.toMutableList().also { list -> list.indices.forEach { list[it] = 0 } }
                } else {
                    map[readFilter.value!!.name.lowercase()] =
                        map[readFilter.value!!.name.lowercase()]!!.toMutableList()
                            .also { list -> list.indices.forEach { list[it] = 0 } }
                }
            } ?: return
        // A new map is assigned because StateFlow drops a value equal to the current one, so
        // mutating the held map in place would emit nothing.
        tabCounts.value = mut
    }

    suspend fun loadCounts() {
        tabCounts.value = remoteSource.api().fetchCounts(CatalogConstants.current.siteId)
    }

    /**
     * Removes the item, matched by identityValue, from every tab that holds it, then decrements
     * the current filter's counts.
     */
    fun markItemRead(it: NotificationItem) {
        tabs.forEach { tab ->
            tab.items.value?.indexOfFirst { i -> i.data.identityValue == it.data.identityValue }
                ?.takeIf { i -> i != -1 }
                ?.let { index -> tab.removeItem(index) }
        }
        val mut =
            tabCounts.value?.let { HashMap(it) }?.also { map ->
                val list = map[readFilter.value!!.name.lowercase()]!!.toMutableList()
                val tabIndex = it.notification.tabIndex
                // The first tab holds the total over all other tabs.
                if (tabIndex > 0) list[0] = list[0] - 1
                // For example, counts [10, 4, 3, 3] and an item of tab 2 become [9, 4, 2, 3]; for
                // a tab 0 item only the first entry drops.
                list[tabIndex] = list[tabIndex] - 1
                map[readFilter.value!!.name.lowercase()] = list
            } ?: return
        tabCounts.value = mut
    }

    /**
     * An error flag yields one Error entry that carries the second flag; otherwise a message
     * yields a Message entry; with neither, null is returned instead of an empty list.
     */
    override fun buildErrorItems(
        errorState: Pair<Boolean, Boolean>, message: String?
    ): List<NotificationEntry>? {
        return buildList {
            when {
                errorState.first -> add(NotificationEntry.Error(errorState.second, 1))
                message != null -> add(NotificationEntry.Message(message))
            }
        }.ifEmpty { null }
    }

    override fun buildItems(
        items: List<NotificationEntry>?,
        showFooter: Boolean,
        endReached: Boolean
    ): List<NotificationEntry> {
        return buildList {
            items?.let(::addAll)
            // The footer follows the items and is still added when items is null.
            if (showFooter) add(NotificationEntry.Footer)
        }
    }

    override suspend fun fetchPage(
        page: Int, tabIndex: Int
    ): Pair<List<NotificationEntry>, Boolean>? {
        // For the chapters tab with UNREAD, the fragment is
        // "&notification_type=chapter&read_type=unread&sort_type=" followed by the sort key; a
        // null response returns null.
        val resp =
            remoteSource.api().fetchPage(
                page, CatalogConstants.current.siteId,
                buildString {
                    append("&notification_type=${tabs[tabIndex].id}")
                    append("&read_type=${readFilter.value!!.name.lowercase()}")
                    append("&sort_type=${sortOrder.value!!.key}")
                }
            ) ?: return null
        // The response's second part becomes pageSize for the page-count math; the first and third
        // parts are returned as the list and the Boolean.
        pageSize = resp.second
        return resp.first to resp.third
    }

    fun updatePageCount(tabIndex: Int) {
        val map = tabCounts.value ?: return
        val list = map[readFilter.value!!.name.lowercase()] ?: return
        val count = list.getOrNull(tabIndex) ?: return
        // Rounds up: 31 notifications with pageSize 15 give ceil(2.07) = 3 pages. A missing map,
        // list or index leaves pageCount unchanged.
        val res = ceil(count.toFloat() / pageSize).toInt()
        pageCount.value = res
    }

    override suspend fun refreshCounts() = loadCounts()

    override fun emptyMessage(): String = "Нет новых уведомлений"

    companion object {
        /**
         * Clears tab i and removes its items from tab 0 by identityValue, clearing tab 0 when
         * nothing remains. Returns before touching the counts if tab 0 holds no list.
         */
        fun removeItemsOfTab(model: NotificationsViewModel, i: Int) {
            val tab = model.tabs[i]
            val items = tab.items.value
            model.tabs[i].clear()
            val allItems = model.tabs[0].items.value?.toMutableList() ?: return
            for (item in items ?: emptyList()) {
                val ind = allItems.indexOfFirst { it.data.identityValue == item.data.identityValue }
                if (ind != -1) allItems.removeAt(ind)
            }
            if (allItems.isNotEmpty()) model.tabs[0].items.value = allItems else model.tabs[0]
                .clear()
            val mut =
                model.tabCounts.value?.let { HashMap(it) }?.also { map ->
                    val list =
                        map[model.readFilter.value!!.name.lowercase()]!!.toMutableList().also { l ->
                            val old = l[i]
                            // For example, [10, 4, 3, 3] with i = 1 becomes [6, 0, 3, 3]; with i =
                            // 0 the first entry ends at 0.
                            l[0] = l[0] - old
                            l[i] = 0
                        }
                    map[model.readFilter.value!!.name.lowercase()] = list
                } ?: return
            model.tabCounts.value = mut
        }
    }
}
