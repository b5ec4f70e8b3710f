/*
 * Runs a catalog screen that loads filter options and pages of media for the current source. On
 * creation one background job publishes filter groups and filter items, then loads the first page.
 * fetchPage builds a query string from the sort field, sort order, filter query and search text.
 * It sends that string, with the signed-in user's folders, to the remote content route. buildItems
 * turns the loaded media into list rows.
 */
package app.catalog

import app.catalog.item.CatalogItem
import session.AuthManager
import sorting.SortOptions
import app.display.FilterGroup
import app.catalog.item.FilterItem
import content.ContentViewModel
import content2.RemoteSource
import content2.SourceTypes
import filter.FilterController
import app.model.sort.SortOrder
import app.ui3.SingleLiveEvent
import app.ui.cache.ContentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.ui.base.model.ContentMediaItem
import java.net.URLEncoder

class CatalogViewModel(
    private val remoteSource: RemoteSource,
    private val authManager: AuthManager,
    private val contentCache: ContentCache
) : ContentViewModel<ContentMediaItem, CatalogItem>(),
    FilterController {
    private val _filterOptions = MutableStateFlow<List<FilterGroup>?>(null)
    override val rawItems: MutableStateFlow<List<FilterGroup>?> get() = _filterOptions

    private val _filterState = MutableStateFlow<List<FilterItem>?>(null)
    override val items: MutableStateFlow<List<FilterItem>?> get() = _filterState

    private val _filter = SingleLiveEvent<String?>()
    override val queryFlow: SingleLiveEvent<String?> get() = _filter

    val sortBy = SingleLiveEvent<String>()

    val sortType = SingleLiveEvent<SortOrder>()

    val filters = SortOptions.create()

    var loadJob: Job

    init {
        // Both calls run in order in one coroutine, so the filters are published before the first
        // page load starts.
        loadJob = launchInViewModelScope(Dispatchers.Default) {
            loadFilters()
            load(false)
        }
    }

    override val sourceName: String get() = SourceTypes.current.id

    // Publishes the cached filter options of the current source and, when signed in, the user's folders.
    suspend fun loadFilters() {
        // A null cache result publishes nothing, so rawItems and items keep their earlier values,
        // which start as null.
        val options = contentCache.filters.getFilters(SourceTypes.current.id, true) ?: return
        _filterOptions.value = options
        if (!authManager.isAuthorized()) {
            // Signed-out users get items built with no folder list, using only the source headers.
            rebuildItems(null, SourceTypes.getSourceHeaders(sourceName))
            return
        }
        val folders = contentCache.folders.getFolders(true)
        rebuildItems(ContentCache.FolderFilter.filterBySite(SourceTypes.current.id, folders), SourceTypes.getSourceHeaders(sourceName))
    }

    override suspend fun fetchPage(page: Int): Pair<List<ContentMediaItem>, Boolean>? {
        val sourceKey = SourceTypes.current.id
        val folders = if (!authManager.isAuthorized()) {
            null
        } else {
            ContentCache.FolderFilter.filterBySite(sourceKey, contentCache.folders.getFolders(true))
        }
        val source = remoteSource.contentRoute()
        val builder = StringBuilder()
        // An empty sort field and the "rate" field add nothing to the query. For example, sortBy
        // "date" with DESCENDING order and no query gives "&sort_by=date".
        if (sortBy.value != null && sortBy.value!!.isNotEmpty() && sortBy.value != "rate") {
            builder.append("&sort_by=" + sortBy.value)
        }
        if (sortType.value !== SortOrder.DESCENDING && sortType.value != null) {
            builder.append("&sort_type=" + sortType.value!!.apiValue)
        }
        if (queryFlow.value != null && queryFlow.value!!.isNotEmpty()) {
            // The filter query is appended as it is, with no prefix, so it must carry its own "&"
            // separators.
            builder.append(queryFlow.value)
        }
        if (!query.value.isNullOrEmpty()) {
            // The search text is URL-encoded as UTF-8, so "a b" becomes "&q=a+b".
            builder.append("&q=" + URLEncoder.encode(query.value.orEmpty(), "UTF-8"))
        }

        // An empty builder is sent as null rather than as an empty string.
        val f = builder.toString().let { if (it.isEmpty()) null else it }
        return source.loadBookmarks(page, f, SourceTypes.current.mediaType.label, sourceKey, folders)
    }

    override fun buildItems(existingItems: List<ContentMediaItem>?, isTablet: Boolean, hasMore: Boolean): List<CatalogItem> =
        buildList {
            // The placeholder is always the first row, even when no items have loaded yet.
            add(CatalogItem.Placeholder(query.value))
            if (existingItems != null) {
                addAll(existingItems.map { content -> CatalogItem.MediaItem2(content, -1) })
                if (hasMore) {
                    add(CatalogItem.Loading)
                }
            }
        }
}
