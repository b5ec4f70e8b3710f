/*
 * Drives a notifications screen whose four tabs page items from the profile API, filtered by read
 * state and sorted by the chosen order. Counts live in a map from lowercase filter name to a list
 * indexed by tab, where index 0 is the all-tab total. Counts load at start and in prepareLoad.
 * Marking, clearing and deleting edit tab items and a copied counts map locally instead of
 * reloading. A collector mirrors the unread total into a stored preference.
 */
package app.notifications

import app.client.SettingsStore
import app.model.sort.SortOrder
import app.ui.BaseViewModel
import app.ui3.SingleLiveEvent
import content.ContentTabViewModel
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import notification.ui.NotificationItem
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import session.AuthManager
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers

class NotificationsViewModel(
    val authManager: AuthManager,
    val flowPreferences: SettingsStore,
    val remoteSource: RemoteSource,
) : ContentTabViewModel<NotificationItem.Notification2, NotificationItem>() {

    enum class NotificationFilter(val titleRes: Int) {
        ALL(R.string.all),
        UNREAD(R.string.unread2),
        READ(R.string.read2),
    }

    override val tabs = buildList {
        add(ContentTab(0, titleRes = R.string.all, subtitle = "all"))
        add(ContentTab(1, titleRes = R.string.chapters, subtitle = "chapter"))
        add(ContentTab(2, titleRes = R.string.replies, subtitle = "comments"))
        add(ContentTab(3, titleRes = R.string.other, subtitle = "other"))
    }
    override val emptyText: String
        get() = "Нет новых уведомлений"

    val errorChannel = Channel<Toast>(Channel.BUFFERED)
    val selectedFilter = SingleLiveEvent(NotificationFilter.UNREAD)
    val sortOrder = SingleLiveEvent(SortOrder.DESCENDING)
    /**
     * Null until the first load; for example unread [10,4,3,3] means 10 in all tabs and 4 in
     * chapters.
     */
    val counts = MutableStateFlow<HashMap<String, List<Int>>?>(null)
    val pageCount = MutableStateFlow<Int?>(1)
    var pageSize = 15

    init {
        // Counts must finish loading first, since updatePageCount reads them for tab 0.
        launchWithLoadingState(Dispatchers.Default) {
            loadCounts()
            updatePageCount(0)
        }
        // The bottom bar's badge (MainActivity reads the stored unread state) follows the
        // unread total, as loaded and as marking read or deleting changes it.
        launchInViewModelScope(Dispatchers.Default) {
            counts.collect { value ->
                val unread = value?.get(NotificationFilter.UNREAD.name.lowercase())?.firstOrNull() ?: return@collect
                flowPreferences.store.booleanPref("notifications_unread", false).setValue(unread > 0)
            }
        }
    }

    // Removes the tab's items from the "all" tab and zeroes the tab's unread count.
    fun clearTabUnread(index: Int) {
        val tabItems = tabs[index].items.value
        tabs[index].updateMessage()
        // Works on a copy of the all tab's items; each cleared item is removed at its first id
        // match.
        tabs[0].items.value?.toMutableList()?.apply {
            tabItems?.forEach {
                val position = indexOfFirst { x -> x.content.id == it.content.id }
                if (position != -1) removeAt(position)
            }
        }?.apply {
            if (isNotEmpty()) tabs[0].items.value = this
            else tabs[0].updateMessage()
            // Counts change only when the all tab had an item list. The map and list are copied
            // because StateFlow drops a value equal to its current one, so an edit in place would
            // not emit.
            counts.value?.let {
                val newCounts = HashMap(it)
                val oldList = ArrayList(newCounts[selectedFilter.value!!.name.lowercase()]!!)
                // Moves the tab's count out of the total, e.g. index 1 turns [10,4,3,3] into
                // [6,0,3,3].
                oldList[0] -= oldList[index]
                oldList[index] = 0
                newCounts[selectedFilter.value!!.name.lowercase()] = oldList
                counts.value = newCounts
            }
        }
    }

    /**
     * With onAllTabs, every list of every filter is zeroed; otherwise only the selected filter's
     * list is, e.g. unread [10,4,3,3] becomes [0,0,0,0]. Null counts stay null.
     */
    fun resetCounts(onAllTabs: Boolean) {
        tabs.forEach { it.updateMessage() }
        counts.value?.let {
            val newCounts = HashMap(it)
            if (onAllTabs) {
                newCounts.forEach {
                    val ints = ArrayList<Int>(it.value)
                    for (i in ints.indices) {
                        ints[i] = 0
                    }
                    newCounts[it.key] = ints
                }
            } else {
                val oldList = ArrayList(newCounts[selectedFilter.value!!.name.lowercase()]!!)
                for (i in oldList.indices) {
                    oldList[i] = 0
                }
                newCounts[selectedFilter.value!!.name.lowercase()] = oldList
            }
            counts.value = newCounts
        }
    }

    suspend fun loadCounts() {
        val content = remoteSource.getProfileApi().getCounts(SourceTypes.defaultSourceType.code)
        counts.value = content
    }

    fun decrementCount(notification: NotificationItem.Notification2) {
        // Removes the notification, matched by id, from every tab list that holds it.
        tabs.forEach {
            val index = it.items.value?.indexOfFirst { item ->
                item.content.id == notification.content.id
            } ?: -1
            if (index != -1) {
                it.removeItem(index)
            }
        }

        counts.value?.let {
            val newCounts = HashMap(it)
            val oldList = ArrayList(newCounts[selectedFilter.value!!.name.lowercase()]!!)
            // A typed notification lowers both its tab and the total, e.g. typeIndex 2 turns
            // [10,4,3,3] into [9,4,2,3]; typeIndex 0 lowers the total once.
            if (notification.info.typeIndex > 0) {
                oldList[0]--
            }
            oldList[notification.info.typeIndex]--
            newCounts[selectedFilter.value!!.name.lowercase()] = oldList
            counts.value = newCounts
        }
    }

    override suspend fun prepareLoad() {
        loadCounts()
    }

    override suspend fun fetchPage(
        page: Int,
        tabIndex: Int
    ): Pair<List<NotificationItem.Notification2>, Boolean>? {
        val data = remoteSource.getProfileApi().getNotifications(
            page, SourceTypes.defaultSourceType.code,
            buildString {
                // Filters are sent as ampersand-prefixed query fragments: tab subtitle, lowercase
                // filter name and the sort order's apiName.
                append("&notification_type=" + tabs[tabIndex].subtitle)
                append("&read_type=${selectedFilter.value!!.name.lowercase()}")
                append("&sort_type=${sortOrder.value!!.apiName}")
            }
        ) ?: return null
        // The response's middle value sets pageSize for updatePageCount; a null response returns
        // null.
        pageSize = data.second
        return data.first to data.third
    }

    fun updatePageCount(tabIndex: Int) {
        // The tab's count for the selected filter is divided by pageSize and rounded up: 31 with
        // size 15 gives 3. A missing list or index keeps the old value.
        val count = counts.value?.get(selectedFilter.value!!.name.lowercase())?.let {
            it.getOrNull(tabIndex)?.let { overall ->
                ceil(overall / pageSize.toFloat()).toInt()
            }
        }
        if (count != null) {
            pageCount.value = count
        }
    }

    override fun filterItems(
        items: List<NotificationItem.Notification2>?,
        isLoading: Boolean,
        isRefresh: Boolean
    ) = buildList<NotificationItem> {
        items?.let(::addAll)
        if (isLoading) add(NotificationItem.Loading)
    }

    override fun fetchExtras(
        errorState: Pair<Boolean, Boolean>,
        title: String?
    ) = buildList<NotificationItem> {
        // An error state shows an expandable item, otherwise the title as a label; an empty result
        // becomes null.
        if (errorState.first) add(NotificationItem.ExpandableItem(errorState.second))
        else title?.let { add(NotificationItem.Label(it)) }
    }.takeIf { it.isNotEmpty() }
}
