package app.catalog

import app.catalog.item.CatalogItem
import session.AuthManager
import app.packages.Converters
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

class CatalogViewModel(
    private val remoteSource: RemoteSource,
    private val authManager: AuthManager,
    private val contentCache: ContentCache
) : ContentViewModel(),
    FilterController {
    private val _filterOptions = MutableStateFlow<Any?>(null)
    override val filterOptions: MutableStateFlow<Any?> get() = _filterOptions

    private val _filterState = MutableStateFlow<Any?>(null)
    override val filterState: MutableStateFlow<Any?> get() = _filterState

    private val _filter = SingleLiveEvent<String>()
    override val filter: SingleLiveEvent<String> get() = _filter

    val sortBy = SingleLiveEvent<String>()

    val sortType = SingleLiveEvent<SortOrder>()

    val filters = Converters.createFilters()

    var loadJob: Job

    init {
        // Filters load before the first reload; if no constants are cached, loadFilters returns
        // early but reload still runs.
        loadJob = launchInViewModelScope(Dispatchers.Default) {
            loadFilters()
            reload(false)
        }
    }

    override fun getSourceName(): String = SourceTypes.current.key

    // Publishes the cached filter options of the current source and, when signed in, the user's folders.
    suspend fun loadFilters() {
        // Without cached constants nothing is published and the folders are left as they were.
        val options = contentCache.constants.load(SourceTypes.current.key, true) ?: return
        _filterOptions.value = options
        // Signed-out users get null folders, in both filter loading and item loading.
        if (!authManager.isAuthorized()) {
            updateFolders(null)
            return
        }
        val folders = contentCache.folders.load(true)
        updateFolders(ContentCache.mapFolders(SourceTypes.current.key, folders))
    }

    override suspend fun loadItems(page: Int): ContentResponse {
        val sourceKey = SourceTypes.current.key
        // Folders are read from the cache again for every page.
        val folders = if (!authManager.isAuthorized()) {
            null
        } else {
            ContentCache.mapFolders(sourceKey, contentCache.folders.load(true))
        }
        val source = remoteSource.contentRoute()
        val builder = StringBuilder()
        // Sort parameters are added only when they differ from "rate" and DESCENDING, so the
        // default sort adds nothing to the query.
        if (sortBy.value != null && sortBy.value!!.isNotEmpty() && sortBy.value != "rate") {
            builder.append("&sort_by=" + sortBy.value)
        }
        if (sortType.value !== SortOrder.DESCENDING && sortType.value != null) {
            builder.append("&sort_type=" + sortType.value!!.apiValue)
        }
        // The filter string is appended as it is, so it must carry its own leading '&'.
        if (filter.value != null && filter.value!!.isNotEmpty()) {
            builder.append(filter.value)
        }
        // Example: sortBy "views", an ascending order, query "x" gives
        // "&sort_by=views&sort_type=<apiValue>&q=x".
        if (!query.value.isNullOrEmpty()) {
            builder.append("&q=" + query.value)
        }

        // An empty parameter string is passed as null.
        val f = builder.toString().let { if (it.isEmpty()) null else it }
        return source.getCatalog(page, f, SourceTypes.current.site.id, sourceKey, folders)
    }

    override fun buildItems(existingItems: List<ContentMediaItem>?, isTablet: Boolean, hasMore: Boolean): List<CatalogItem> =
        buildList {
            // The placeholder is always first; the loading row is added only when items exist and
            // more pages remain.
            add(CatalogItem.Placeholder(query.value))
            if (existingItems != null) {
                addAll(existingItems.map { content -> CatalogItem.MediaItem(content, -1) })
                if (hasMore) {
                    add(CatalogItem.Loading)
                }
            }
        }
}
