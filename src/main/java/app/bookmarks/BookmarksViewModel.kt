/*
 * Backs a bookmarks screen in which each folder id has a FolderTab, with tab 0 holding all
 * bookmarks. Construction calls loadFolders. It rebuilds the tabs when the default source's media
 * type has changed, then fetches the folder list on a background coroutine. refreshFolders adds
 * tabs for folder ids it has not seen, posts the total for tab 0, and with force reloads every tab
 * in key order. Each tab pages bookmarks with a query built from the sort settings, its folder id
 * as status and the current search query, and maps the results into displayState. Folder and
 * bookmark edits go to helper classes that take this instance, and results leave through
 * foldersChannel, bookmarkChanges and reloadEvent.
 */
package app.bookmarks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import session.AuthManager
import app.ui.BaseViewModel
import app.ui.cache.ContentCache
import folders.defaultFolders
import app.bookmarks.list.BookmarkListItem
import app.bookmarks.list.toItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.asFlow
import kotlinx.coroutines.yield
import kotlinx.coroutines.coroutineScope
import app.errors.ToastException
import livedata.StateLiveData
import options.SortOption
import app.client.SettingsStore
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import app.model.sort.SortOrder
import content2.ContentType
import content2.RemoteSource
import content2.SourceTypes
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListMap
import java.net.URLEncoder

/**
 * savedStateHandle is read only while the object is built, for "user" here and "folderId" below.
 */
class BookmarksViewModel(
    savedStateHandle: SavedStateHandle,
    internal val flowPreferences: SettingsStore,
    internal val authManager: AuthManager,
    internal val remoteSource: RemoteSource,
    internal val contentCache: ContentCache
) : BaseViewModel() {

    /**
     * Null when no user was passed, and the requests then fall back to the logged-in user's id.
     */
    internal val user: LibUser? = savedStateHandle["user"]

    internal val userId = user?.id
    /**
     * With no user passed this is true. Otherwise it is true only when the logged-in id matches,
     * so with nobody logged in and a user passed it is false.
     */
    internal val isOwnUser = userId?.let { authManager.user?.id == it } ?: true

    /**
     * Holds the media type the tabs were built for. loadFolders compares it with the current
     * default to decide whether to rebuild.
     */
    private var contentType: ContentType = SourceTypes.defaultSourceType.mediaType
    /**
     * Sorted by folder id, so tab 0 comes first in loadAllFolders. refreshFolders adds entries
     * from a Dispatchers.Default coroutine, while loadFolders may clear and refill the map on the
     * calling thread.
     */
    internal val tabs: ConcurrentSkipListMap<Int, FolderTab> = ConcurrentSkipListMap<Int, FolderTab>().apply {
        put(0, FolderTab(0))
        for (folder in defaultFolders(contentType)) {
            put(folder.folderId, FolderTab(folder.folderId))
        }
    }
    /** Toasts of folder and bookmark requests. */
    internal val foldersChannel = Channel<Toast>(Channel.BUFFERED)
    /** Folder changes: (folder, 0) created, ((index, folder), 1) saved, ((id, target id), 2) deleted. */
    internal val searchChannel = Channel<Pair<Any, Int>>(Channel.BUFFERED)
    internal val refreshChannel = Channel<Any>(Channel.BUFFERED)
    /**
     * Holds the last published query. buildQueryString reads it, and so do the empty-list texts.
     */
    private val searchQuery = StateLiveData<String>()
    /**
     * Starts as the default folders and is replaced by refreshFolders only when the server list
     * differs.
     */
    val folderTabsState = MutableStateFlow<List<Folder>>(defaultFolders(contentType))
    /**
     * Maps a folder id to a label and count. The code here fills only key 0.
     */
    internal val folderCounts: StateLiveData<HashMap<Int, Pair<String, Int>>> = StateLiveData()
    /**
     * Evaluated once at construction, so any other media type ordinal makes construction throw.
     * The second value of each option is the sort_by key.
     */
    val sortOptions: ArrayList<SortOption> = when (SourceTypes.defaultSourceType.mediaType.ordinal) {
        // Only the first two content types have bookmark sort options
        0, 1 -> arrayListOf(
            SortOption("По названию (A-Z)", "name"),
            SortOption("По названию (А-Я)", "rus_name"),
            SortOption("По дате добавления", "created_at"),
            SortOption("Дате обновления глав", "last_chapter_at"),
            SortOption("Дате чтения", "updated_at"),
        )

        else -> throw UnsupportedOperationException("Content Type Unsupported: ${SourceTypes.defaultSourceType.mediaType.label}")
    }
    /**
     * Index into sortOptions, where 1 picks the "rus_name" entry.
     */
    var selectedSortIndex: Int = 1

    /**
     * The pending publication of a query, which performSearch cancels before starting another.
     */
    private var searchJob: Job? = null

    init {
        loadFolders()
    }

    /**
     * Each parameter starts with "&". Example: sortBy "name" and status 2 give
     * "&status=2&sort_by=name&sort_type=" plus the order's sortType. A query of "ab" adds nothing,
     * while "a b c" adds "&q=a+b+c", since URLEncoder form-encodes spaces as "+".
     */
    private fun buildQueryString(
        sortBy: String,
        sortOrder: SortOrder,
        status: Int
    ): String = buildString {
        append("&status=$status")
        append("&sort_by=$sortBy")
        append("&sort_type=${sortOrder.sortType}")
        searchQuery.value.let {
            if (!it.isNullOrEmpty() && it.length >= 3)
                append("&q=${URLEncoder.encode(it, "UTF-8")}")
        }
    }

    /**
     * Asks for the viewed user's folders, or the logged-in user's, and keeps those for the current
     * site. Any error is only printed and leaves the state as it was.
     */
    private suspend fun refreshFolders(force: Boolean) {
        try {
            val sourceType = SourceTypes.defaultSourceType
            val folders = remoteSource.foldersApi().getFolders(sourceType.id, userId ?: authManager.user?.id)
                ?.let { ContentCache.filterBySite(sourceType.id, it) }
            if (folders != null) {
                val currentFolders = folderTabsState.value
                // Starts from a size match. The loop clears it at the first index where the id or
                // position differs.
                var areEqual = currentFolders.size == folders.size
                val counts = HashMap<Int, Pair<String, Int>>()
                var total = 0

                for ((index, folder) in folders.withIndex()) {
                    val id = folder.folderId
                    // A folder id new to this model gets its tab before the list is published.
                    if (!tabs.containsKey(id)) createTab(id)
                    val currentFolder = currentFolders?.getOrNull(index)
                    // The folder list is replaced only when ids or counts differ from the current one
                    if (areEqual && (currentFolder == null || currentFolder.folderId != id || currentFolder.position != folder.position)) {
                        areEqual = false
                    }
                    // The positions are summed into tab 0's count. Example: positions 3 and 5 give
                    // counts {0: ("Все", 8)}.
                    total += folder.position
                    // Writes the fetched value into the matching Folder already held, so the held
                    // objects change even when the list is not replaced.
                    currentFolders?.firstOrNull { it.folderId == id }?.position = folder.position
                }

                counts[0] = Pair("Все", total)
                folderCounts.postValue(counts)
                if (!areEqual) folderTabsState.value = folders
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        // Runs after the try, so a forced reload happens even when the fetch failed.
        if (force) loadAllFolders()
    }

    /**
     * Tabs load one after another and the call returns once all are done. Calling loadImpl
     * directly leaves each tab's job and loadingState untouched.
     */
    suspend fun loadAllFolders() {
        for (folder in tabs.values) {
            folder.reset()
            folder.loadImpl()
        }
    }

    /**
     * Both branches run refreshFolders on Dispatchers.Default and differ only in the launcher.
     */
    fun loadFolders(foldersForceRefresh: Boolean = false) {
        val sourceType = SourceTypes.defaultSourceType
        if (contentType != sourceType.mediaType) {
            tabs.clear()
            val folders = defaultFolders(sourceType.mediaType)
            createTab(0)
            for (folder in folders) {
                createTab(folder.folderId)
            }
            folderTabsState.value = folders
            contentType = sourceType.mediaType
        }

        if (foldersForceRefresh) {
            launchWithLoadingState(Dispatchers.Default) {
                refreshFolders(foldersForceRefresh)
            }
        } else {
            launchInViewModelScope(Dispatchers.Default) {
                refreshFolders(foldersForceRefresh)
            }
        }
    }

    /**
     * A query equal to the current one is ignored. Example: "ab" then "abc" in quick succession
     * cancels the first job before it resumes, so only "abc" is set. Setting the query does not
     * reload any tab here.
     */
    fun performSearch(q: String) {
        if (searchQuery.value == q) return
        searchJob?.cancel()
        searchJob = launchInViewModelScope(Dispatchers.Main) {
            // Gives a newer search the chance to cancel this one before the query is published
            yield()
            searchQuery.value = q
        }
    }

    /**
     * Null when no tab exists for the id. The flow itself holds null until that tab's first
     * non-empty load.
     */
    fun getItems(folder: Int): MutableStateFlow<List<BookmarkModel>?>? {
        return tabs[folder]?.items
    }

    /**
     * Replaces any tab already under that id, together with its items and job.
     */
    fun createTab(folder: Int) {
        tabs[folder] = FolderTab(folder)
    }

    /**
     * index is the folder id, sent as the status parameter.
     */
    inner class FolderTab(val index: Int) {
        internal val loadingState = MutableLiveData<Boolean>()
        val items: MutableStateFlow<List<BookmarkModel>?> = MutableStateFlow(null)
        /**
         * Shows EmptyItem until the first load changes it.
         */
        val displayState = MutableStateFlow<List<BookmarkListItem>>(arrayListOf(BookmarkListItem.EmptyItem))
        /**
         * Set from the response's second value. When true, a SpacerItem ends the list.
         */
        internal val isEmptyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

        /**
         * Page numbers start at 1.
         */
        private var pageOffset = 1
        internal var hasMore: Boolean = true

        private var job: Job? = null

        /**
         * With no items, the message depends on the query: the not-found text for more than one
         * character, the empty-folder text otherwise. Items are mapped with the view type from
         * settings and isOwnUser.
         */
        internal fun updateDisplayItems() {
            val states = buildList<BookmarkListItem> {
                val items = items.value
                if (items.isNullOrEmpty()) {
                    add(
                        BookmarkListItem.SectionItem(
                            if (searchQuery.value != null && searchQuery.value!!.length > 1) {
                                "Ничего не найдено"
                            } else {
                                "В этом списке пока нет тайтлов"
                            }
                        )
                    )
                } else {
                    addAll(items.toItems(flowPreferences.getBookmarksViewType().get(), isOwnUser))
                }

                if (isEmptyState.value) {
                    add(BookmarkListItem.SpacerItem)
                }
            }

            displayState.value = states
        }

        /**
         * A next-page request is dropped while a load is active. Otherwise the old job is
         * cancelled. Example: after page 1, load(true) asks for page 2, and load(false) cancels
         * and returns to page 1.
         */
        fun load(loadNextPage: Boolean) {
            if (loadNextPage && job?.isActive == true) return
            job?.cancel()
            if (loadNextPage) pageOffset++ else pageOffset = 1

            job = launchLoading(loadingState, Dispatchers.Default) {
                loadImpl(loadNextPage)
            }
        }

        /**
         * The defaults are read from settings on every call, with sort_by from "bookmarks_sort_by"
         * falling back to "name".
         */
        suspend fun loadImpl(
            loadNextPage: Boolean = false,
            store_type: String = flowPreferences.store.pairPref("bookmarks_sort_by", "name").get(),
            sort_type: SortOrder = flowPreferences.getBookmarksSort().get()
        ) {
            try {
                val foldersResponse = remoteSource.bookmarksApi().getBookmarks(
                    SourceTypes.defaultSourceType.id,
                    pageOffset,
                    buildQueryString(store_type, sort_type, index),
                    userId ?: authManager.user?.id
                )

                // first is the page of bookmarks, and second is the flag for isEmptyState.
                val data = foldersResponse?.first

                // An empty first page shows only a message. items and isEmptyState keep their previous
                // values.
                if (data.isNullOrEmpty()) {
                    if (!loadNextPage) displayState.value = arrayListOf(
                        BookmarkListItem.SectionItem(
                            if (searchQuery.value != null && searchQuery.value!!.length > 1) {
                                "Ничего не найдено"
                            } else {
                                "В этом списке пока нет тайтлов"
                            }
                        )
                    )
                    return
                }

                // data is non-empty here, so foldersResponse is non-null.
                isEmptyState.value = foldersResponse!!.second
                // A next page is placed after the items already held.
                items.value = if (loadNextPage) items.value.orEmpty().plus(data) else data
                updateDisplayItems()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (exception: Exception) {
                // Other failures show a placeholder and keep items as they were.
                displayState.value = arrayListOf(BookmarkListItem.PlaceholderItem())
                exception.printStackTrace()
            }
        }

        /**
         * Items are kept. Only the empty flag, page and job are reset, and callers such as
         * loadAllFolders load page 1 right after.
         */
        fun reset() {
            isEmptyState.value = false
            pageOffset = 1
            job?.cancel()
        }

        /**
         * The given items go before those already held. Example: held [a, b] and given [c] gives
         * [c, a, b].
         */
        fun appendBookmarks(items: List<BookmarkModel>) {
            val listData = mutableListOf<BookmarkModel>()
            listData.addAll(items)
            listData.addAll(this.items.value ?: listOf())
            this.items.value = listData
            updateDisplayItems()
        }
    }

    // What the bookmarks screen calls besides the tabs.

    /** The running reload of the folders; a new reload cancels it first. */
    var collectJob: Job? = null

    /** The folder tab to open first (0 is «Все»), from the screen's "folderId" argument. */
    val initialFolderId: Int = savedStateHandle["folderId"] ?: 0

    /**
     * folders, toastChannel and events are other names for folderTabsState and foldersChannel.
     */
    val folders: MutableStateFlow<List<Folder>> get() = folderTabsState
    val toastChannel: Channel<Toast> get() = foldersChannel
    /**
     * This is the same channel as toastChannel, and a Channel hands each toast to only one
     * receiver.
     */
    val events: Channel<Toast> get() = foldersChannel

    /** Moved bookmarks for the catalog and title screens: (folder id, media, 1), or (null, media, 3) when removed. */
    val bookmarkChanges = Channel<Triple<Int?, Any, Int>>(Channel.BUFFERED)

    /** Set when the folders' contents changed elsewhere, so every tab loads again. */
    val reloadEvent = MutableLiveData<Unit>()

    /**
     * A null query is treated as "".
     */
    fun setSearchQuery(query: String?) = performSearch(query ?: "")

    /** The search query as the screen watches it. */
    val searchQueryFlow: Flow<String?> get() = searchQuery.asFlow()

    /**
     * Suspends until the folder fetch and the reload of every tab finish.
     */
    suspend fun reloadFolders() = refreshFolders(true)

    /**
     * Null callbacks become no-ops.
     */
    suspend fun createFolder(name: String, onCreated: ((Folder) -> Unit)?, onError: ((Toast) -> Unit)?) =
        CreateFolderLambda(this, name, onCreated ?: {}, onError ?: {})()

    /** Saves name and color; the folder keeps its public and notify flags. */
    suspend fun saveFolder(folder: Folder, name: String, color: Int, onSaved: (Folder) -> Unit) =
        saveFolderCoroutine(folder.folderId, name, folder.hidden, folder.selected, color, onSaved)

    /** Saves the folders in this order. */
    suspend fun saveFolders(folders: List<Folder>) = ChangeOrderLambda(this, folders)()

    /** Deletes the folder; its titles go to targetFolderId, or are dropped with it when -1. */
    suspend fun deleteFolder(folderId: Int, targetFolderId: Int) = DeleteFolderLambda(this, folderId, targetFolderId)()

    /**
     * An unknown id saves nothing. The target is clamped before removal. Example: [A, B, C] with
     * moveFolder(A, 5) clamps to 2 and saves [B, C, A].
     */
    suspend fun moveFolder(folderId: Int, position: Int) {
        val list = ArrayList(folderTabsState.value)
        val from = list.indexOfFirst { it.folderId == folderId }
        if (from == -1) return
        list.add(position.coerceIn(0, list.size - 1), list.removeAt(from))
        saveFolders(list)
    }

    /** Puts media into newBookmark's folder; gives the saved folder id, null when nothing was saved. */
    suspend fun moveBookmark(media: Media, newBookmark: Bookmark?, bookmark: Bookmark?): Int? {
        // Stays null unless the coroutine stores a folder id in it.
        val progress = Ref.ObjectRef<Int?>()
        // The coroutine saves its second argument (the target folder's bookmark) and, with none,
        // deletes the current bookmark it gets last.
        coroutineScope { ChangeBookmarkCoroutine(media, newBookmark, progress, this@BookmarksViewModel, bookmark).invoke(this) }
        return progress.element
    }

    /**
     * A null status reports removal (code 3) with the bookmark's own status, which may itself be
     * null. Any other status reports a move (code 1). Every tab is then asked to reload.
     */
    suspend fun notifyBookmarkMoved(media: Media, bookmark: Bookmark?, status: Int?) {
        bookmarkChanges.send(Triple(status ?: bookmark?.status, media, if (status == null) 3 else 1))
        reloadEvent.postValue(Unit)
    }

    /**
     * A null list returns at once, with no reload posted. Models without a bookmark are skipped. A
     * ToastException stops the loop, sends its toast and skips the remaining models, but
     * reloadEvent is still posted.
     */
    suspend fun deleteBookmarks(list: ArrayList<BookmarkModel>?) {
        try {
            for (model in list ?: return) {
                val bookmark = model.bookmark ?: continue
                val mediaType = SourceTypes.getSourceHeaders(model.media.source).label
                foldersChannel.send(remoteSource.foldersApi().changeMediaType(bookmark.id, model.media.source, mediaType))
            }
        } catch (e: ToastException) {
            foldersChannel.send(e.toast)
        }
        reloadEvent.postValue(Unit)
    }
}
