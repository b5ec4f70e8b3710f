/*
 * Loads a user's bookmarks folder by folder and turns them into list rows for display. Each
 * FolderTab holds one folder's page counter, raw items and rendered status rows. load and loadImpl
 * fetch a page with a query from buildQueryString, and updateItems maps the result to rows.
 * loadFoldersImpl fetches folders and counts, adds tabs for unknown folder ids and publishes the
 * total under key 0; a clear reload then resets and reloads every tab in turn. loadFolders first
 * rebuilds the tabs if the catalog content type changed since the last call, and construction
 * starts a non-clear folder load.
 */
package ru.zenvavo.ui.profile.bookmarks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import bc.Channel

import bh.BookmarkItemMapper
import bh.BookmarkListItem

import cc.MutableStateFlow

import gg.ContentCache

import he.CatalogConstants
import he.RemoteSource

import ge.AuthManager

import jd.FlowPreferences

import od.NetworkException

import oi.StateLiveData

import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel

import wd.SortDirection

import ye.BaseViewModel

import zb.Dispatchers
import zb.Job
import zb.yield

import zd.SortOption

import java.net.URLEncoder
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListMap

class BookmarksViewModel(
    savedStateHandle: SavedStateHandle,
    val preferences: FlowPreferences,
    val authManager: AuthManager,
    val remoteSource: RemoteSource,
    val contentCache: ContentCache
) : BaseViewModel() {

    val user: LibUser? = savedStateHandle["user"]
    val userId: Long? = user?.id
    /**
     * True when no user came in the saved state, or when the passed user's id equals the signed-in
     * user's id; a different id, or no signed-in user, gives false.
     */
    val isOwnProfile = userId?.equals(authManager.currentUser?.id) ?: true

    /**
     * Records the content type the tabs were built for; loadFolders compares it with the current
     * one to decide whether to rebuild.
     */
    var contentType =
        CatalogConstants.current.contentType

    var searchJob: Job? = null
    inner class FolderTab(val folderId: Int) {
        val loading = MutableLiveData<Boolean>()
        val items = MutableStateFlow<List<BookmarkModel>?>(null)
        /**
         * Starts as a single Loading row, so a tab shows loading until its first result arrives.
         */
        val status = MutableStateFlow<List<BookmarkListItem>>(arrayListOf(BookmarkListItem.Loading))
        val hasMore = MutableStateFlow(false)
        var page = 1
        var loadJob: Job? = null
        var initialized = true
        /**
         * Rebuilds status from items: one message row when items is null or empty, otherwise the
         * mapped rows; a trailing LoadingMore row is added while hasMore is set, e.g. 3 items with
         * hasMore give the mapped rows plus one LoadingMore.
         */
        fun updateItems() {
            val list = items.value
            status.value = buildList {
                if (list.isNullOrEmpty()) {
                    // A query of two or more characters picks the first message; a shorter query
                    // or no query picks the empty-list text.
                    add(BookmarkListItem.Message(searchQuery.value?.let { s ->
                        if (s.length > 1) "Ничего не найдено"
                        else "В этом списке пока нет тайтлов"
                    } ?: "В этом списке пока нет тайтлов"))
                } else {
                    addAll(
                        BookmarkItemMapper.map(
                            list,
                            preferences.listStyle().get(), isOwnProfile
                        )
                    )
                }
                if (hasMore.value) {
                    add(BookmarkListItem.LoadingMore)
                }
            }
        }

        fun appendItems(newItems: List<BookmarkModel>) {
            items.value = mutableListOf<BookmarkModel>().apply {
                addAll(newItems)
                // New items go before the ones already held.
                items.value?.let { addAll(it) }
            }
            updateItems()
        }

        /**
         * A load-more call is dropped while the previous job is still active, and a full load
         * cancels it. The page is bumped before launch, so the first load-more requests page 2. A
         * full load leaves page as it is; only reset sets it back to 1.
         */
        fun load(
            loadMore: Boolean
        ) {
            if (loadMore && loadJob?.isActive == true) return
            loadJob?.cancel()
            if (loadMore) page++
            loadJob = launchWithLoading(loading, Dispatchers.a, 1) {
                loadImpl(loadMore)
            }
        }

        /**
         * The default sort and direction are read from preferences on each call, with "name" as
         * the sort fallback.
         */
        suspend fun loadImpl(
            loadMore: Boolean = false,
            sort: String = preferences.store.getString("bookmarks_sort_by", "name").get(),
            sortDir: SortDirection = preferences.sortDirection().get()
        ) {
            try {
                // Requests the profile's user, or the signed-in user when the profile has none.
                val bookmarks = remoteSource.bookmarksApi().getBookmarks(
                    CatalogConstants.current.typeKey,
                    page,
                    buildQueryString(
                        sort, sortDir, folderId
                    ),
                    userId ?: authManager.currentUser?.id
                )
                // An empty or null page replaces status with a message only; items and hasMore
                // keep their earlier values.
                if (bookmarks?.first.isNullOrEmpty()) {
                    status.value = arrayListOf(
                        BookmarkListItem.Message(
                            searchQuery.value?.let { s ->
                                if (s.length > 1) "Ничего не найдено"
                                else "В этом списке пока нет тайтлов"
                            } ?: "В этом списке пока нет тайтлов"
                        )
                    )
                } else {
                    // The second element of the result says whether another page exists.
                    hasMore.value = bookmarks!!.second
                    if (loadMore) {
                        // The new page goes after the items already shown
                        items.value = items.value?.let { it + bookmarks.first }
                    } else {
                        items.value = bookmarks.first
                    }
                    updateItems()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling loadJob ends the coroutine instead of being shown as
                // an error row.
                throw e
            } catch (e: Exception) {
                // Any other failure replaces all rows with one Error row, flagged by whether the
                // exception is a NetworkException.
                status.value = arrayListOf(
                    BookmarkListItem.Error(
                        e is NetworkException, 1
                    )
                )
                e.printStackTrace()
            }
        }

        /**
         * Items are kept here; the next full load replaces them.
         */
        fun reset() {
            hasMore.value = false
            page = 1
            loadJob?.cancel()
        }
    }
    /**
     * The skip-list map keeps tabs in ascending id order, so loadAllFolders visits tab 0 first.
     */
    val folderTabs = ConcurrentSkipListMap<Int, FolderTab>().apply {
        put(0, FolderTab(0))
        CatalogConstants.defaultFolders.forType(contentType)
            .forEach { put(it.id, FolderTab(it.id)) }
    }
    val foldersChannel =
        Channel<Unit>(capacity = Channel.BUFFERED)
    val refreshChannel =
        Channel<Unit>(capacity = Channel.BUFFERED)
    val searchChannel =
        Channel<Unit>(capacity = Channel.BUFFERED)
    val searchQuery = StateLiveData<String>()
    /**
     * Only a changed query is applied. Each call cancels the pending job, and yield gives a
     * quickly following call the chance to cancel it before assignment, so the last query of a
     * burst wins.
     */
    fun performSearch(s: String) {
        if (searchQuery.value != s) {
            searchJob?.cancel()
            searchJob = launchTask(Dispatchers.Main) {
                yield()
                searchQuery.value = s
            }
        }
    }
    val folders = MutableStateFlow<List<Folder>?>(
        CatalogConstants.defaultFolders.forType(contentType)
    )

    /**
     * loadFoldersImpl fills only key 0, with the "Все" label and the total count.
     */
    val folderCounts = StateLiveData<HashMap<Int, Pair<String, Int>>>()

    /**
     * Replaces any tab already under this id with a fresh one, dropping its items and job
     * reference.
     */
    fun addFolderTab(folder: Int) {
        folderTabs[folder] = FolderTab(folder)
    }

    fun getFolderItems(folderId: Int) =
        folderTabs[folderId]?.items

    fun loadFolders(
        clear: Boolean
    ) {
        // When the content type changed, all tabs are dropped and rebuilt for tab 0 plus the new
        // type's default folders before any fetch.
        if (contentType !=
            CatalogConstants.current.contentType) {
            folderTabs.clear()
            val list = CatalogConstants.defaultFolders.forType(
                CatalogConstants.current.contentType
            )
            addFolderTab(0)
            list.forEach { f ->
                addFolderTab(f.id)
            }
            folders.value = list
            contentType =
                CatalogConstants.current.contentType
        }
        // A clear load goes through launchRefreshing and then reloads every tab; otherwise only
        // the folder list and counts are refreshed.
        if (clear) {
            launchRefreshing(Dispatchers.a) {
                loadFoldersImpl(clear)
            }
        } else {
            launchTask(Dispatchers.a) {
                loadFoldersImpl(clear)
            }
        }
    }

    /**
     * Tabs reload one after another, each from page 1, each awaited before the next starts.
     */
    suspend fun loadAllFolders() {
        folderTabs.values.forEach {
            it.reset()
            it.loadImpl()
        }
    }

    suspend fun loadFoldersImpl(
        clear: Boolean
    ) {
        try {
            val contentType =
                CatalogConstants.current.typeKey
            val folders = remoteSource.foldersApi()
                .getFolders(contentType, userId ?: authManager.currentUser?.id)
                ?.let { list ->
                    ContentCache.list(contentType, list)
                }
            // A null response leaves the shown folders and counts untouched.
            if (folders != null) {
                val map = HashMap<Int, Pair<String, Int>>()
                val currentFolders = this.folders.value
                // Stays true while every loaded folder matches the shown one at the same position
                var unchanged = true
                var totalCount = 0
                folders.forEachIndexed { index, folder ->
                    if (!folderTabs.containsKey(folder.id)) {
                        addFolderTab(folder.id)
                    }
                    val previous = currentFolders?.getOrNull(index)
                    // Example: shown [id 1 count 5, id 2 count 3] and loaded [id 1 count 5, id 2
                    // count 4] differ in the second count, so the loaded list replaces the shown
                    // one.
                    if (unchanged && (previous == null || previous.id != folder.id ||
                                previous.count != folder.count)) {
                        unchanged = false
                    }
                    totalCount += folder.count
                    // Counts are copied into the shown Folder objects even when the list itself is
                    // not replaced.
                    currentFolders?.firstOrNull { it.id == folder.id }
                        ?.let { it.count = folder.count }
                }
                // Example: folder counts 5 and 3 give the entry ("Все", 8).
                map[0] = Pair("Все", totalCount)
                folderCounts.postValue(map)
                if (!unchanged) {
                    this.folders.value = folders
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Runs even after a failed folder fetch, since the catch above does not rethrow.
        if (clear) {
            loadAllFolders()
        }
    }

    /**
     * The folder id is sent as status. For sort "name", folder 2 and query "abc" the result is
     * "&status=2&sort_by=name&sort_type=" plus the direction's key plus "&q=abc". Queries shorter
     * than three characters are left out, and longer ones are URL-encoded as UTF-8.
     */
    fun buildQueryString(
        sort: String,
        sortRule: SortDirection,
        status: Int
    ): String = buildString {
        append("&status=$status")
        append("&sort_by=$sort")
        append("&sort_type=${sortRule.key}")
        searchQuery.value?.let { query ->
            if (query.length >= 3) {
                append("&q=${URLEncoder.encode(query, "UTF-8")}")
            }
        }
    }

    /**
     * Built once during construction; any content type whose ordinal is not 0 or 1 throws, so the
     * view model cannot be created for it.
     */
    val sortOptions: ArrayList<SortOption> = run {
        val type = CatalogConstants.current.contentType
        val ordinal = type.ordinal
        if (ordinal != 0 && ordinal != 1) {
            throw UnsupportedOperationException(
                "Content Type Unsupported: ${type.title}"
            )
        }
        arrayListOf(
            SortOption("По названию (A-Z)", "name"),
            SortOption("По названию (А-Я)", "rus_name"),
            SortOption("По дате добавления", "created_at"),
            SortOption("Дате обновления глав", "last_chapter_at"),
            SortOption("Дате чтения", "updated_at")
        )
    }
    var selectedSort = 1

    /**
     * Declared last, so folderTabs, folders and the other properties it uses are already
     * initialized when the first load starts.
     */
    init {
        loadFolders(clear = false)
    }
}
