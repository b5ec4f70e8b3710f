/*
 * Base view model that pages a media list from the remote comics API and turns it into display
 * rows. fetchPage builds a query string from the sort option, sort order, search event and text
 * query, adds site-filtered cached folders for authorized users, and passes the selected media
 * type to loadBookmarks. buildItems then puts a Group header in front of the loaded titles. The
 * selected site lives in a lazily created SafeLiveData, so both paths fall back to the default
 * source type until it exists. loadInternalFilters fetches the site's filter groups and rebuilds
 * the filter items, and needs a selected site first.
 */
package app.catalog

import androidx.lifecycle.MutableLiveData

import session.AuthManager
import app.ui.cache.ContentCache
import filter.FilterController
import app.display.FilterGroup
import app.catalog.item.FilterItem
import content.ContentViewModel
import app.media.list.MediaItem2
import app.display.Filter
import content2.RemoteSource
import content2.SourceTypes
import app.chapters.SourceRepository
import app.model.sort.SortOrder
import sorting.SortOptions

import kotlinx.coroutines.flow.MutableStateFlow

import app.ui3.SingleLiveEvent
import app.ui3.SafeLiveData

import ru.zenvavo.ui.base.model.ContentMediaItem

import org.json.JSONException
import java.net.URLEncoder

/**
 * @param remoteSource Удаленный источник, используемый для загрузки медиа-списков
 * @param contentCache Кэш, данные которого отбираются по сайту и передаются в запрос списка
 * @param sourceRepository Репозиторий, из которого загружаются фильтры сайта
 * @param authManager Управляет состоянием аутентификации
 */
abstract class MediaListViewModel(
    val remoteSource: RemoteSource,
    val contentCache: ContentCache,
    val sourceRepository: SourceRepository,
    val authManager: AuthManager
) : ContentViewModel<ContentMediaItem, MediaItem2>(), FilterController {
    /**
     * selectDefaultFilter reads this to pick a site by the position of the first positive entry,
     * and buildItems passes it into the list header.
     */
    var selectedIds: Array<Int>? = null

    /* Фильтры */
    val searchQuery = SingleLiveEvent<String?>()
    override val queryFlow get() = searchQuery
    /* Доступные фильтры сайта */
    override val rawItems = MutableStateFlow<List<FilterGroup>?>(null)
    override val items = MutableStateFlow<List<FilterItem>?>(null)

    /* Тип сортировки */
    val sortType = SingleLiveEvent<SortOrder>()
    /* Варианты сортировки */
    val filters: ArrayList<Filter> = SortOptions.create()
    /**
     * Starts at the first sort option, so SortOptions.create must return a non-empty list or
     * construction throws.
     */
    val sortBy = SingleLiveEvent<Filter>(filters[0])

    /* Выбранный сайт */
    val selectedFilterLazy = lazy {
        // Created on first access with the default source type; first throws if no MediaType has
        // that id.
        SafeLiveData(MediaType.values().first { it.typeId == SourceTypes.defaultSourceType.id })
    }
    val selectedFilter: SafeLiveData<MediaType>
        get() = selectedFilterLazy.value

    val isRefreshing = MutableLiveData(false)
    val refreshSignal = SingleLiveEvent<Unit>()


    /* Загрузка фильтров сайта */
    suspend fun loadInternalFilters() {
        val mediaType = selectedFilter.value!!
        // A null result returns early and leaves rawItems and items as they were.
        val loadedFilters = sourceRepository.getFilters(mediaType.typeId) ?: return
        rawItems.value = loadedFilters

        // Without authorization no cached folders are offered, so items are rebuilt with null
        // folders.
        if (!authManager.isAuthorized()) {
            rebuildItems(null, SourceTypes.getSourceHeaders(sourceName))
            return
        }
        val cachedFolders = contentCache.folders.getFolders(true)
        rebuildItems(ContentCache.FolderFilter.filterBySite(selectedFilter.value!!.typeId, cachedFolders), SourceTypes.getSourceHeaders(sourceName))
    }

    /**
     * Выбирает сайт, номер которого совпадает с позицией первого положительного значения в selectedIds,
     * предпочитая сайт по умолчанию; если такого нет — сайт по умолчанию
     */
    fun selectDefaultFilter() {
        // Example: selectedIds [0, 0, 7] gives index 2, plus one is 3, so the type with typeId "3"
        // is chosen. With no positive entry the index is -1 and the target is 0.
        val mediaType = MediaType.values().firstOrNull {
            it.typeId == SourceTypes.defaultSourceType.id &&
                selectedIds?.let { ids -> it.typeId.toInt() == ids.indexOfFirst { id -> id > 0 } + 1 } == true
        } ?: MediaType.values().firstOrNull {
            selectedIds?.let { ids -> it.typeId.toInt() == ids.indexOfFirst { id -> id > 0 } + 1 } == true
        }
        // If nothing matches, the default source type is used; the !! throws if that type is
        // missing from MediaType.
        selectedFilter.value = mediaType
            ?: MediaType.values().firstOrNull { it.typeId == SourceTypes.defaultSourceType.id }!!
    }

    override val sourceName: String
        get() = selectedFilter.value?.typeId ?: SourceTypes.defaultSourceType.id

    override fun buildItems(data: List<ContentMediaItem>?, ignoredItem: Boolean, canAppend: Boolean): List<MediaItem2> {
        return buildList<MediaItem2> {
            val query = this@MediaListViewModel.query.value

            /* Поле может быть ещё не инициализировано */
            val currentMediaType =
                if (selectedFilterLazy?.isInitialized() == true) selectedFilter.value
                else MediaType.values().first { it.typeId == SourceTypes.defaultSourceType.id }
            // Snapshot of the array reference at build time, handed to the header.
            val selectedIdsCopy = selectedIds
            add(
                MediaItem2.Group(
                    query,
                    currentMediaType,
                    selectedIdsCopy
                )
            )
            // The Group header is always first. Loading follows the titles when more pages can be
            // appended, and is also added when ignoredItem is set, even with null data.
            val loading = MediaItem2.Loading

            if (data != null) {
                addAll(data.map { MediaItem2.Title(it) })

                if (canAppend) {
                    add(loading)
                }
            }
            if (ignoredItem) {
                add(loading)
            }
        }
    }

    /**
     * Only a message yields a row, a single Label; errorState does not affect the result.
     */
    override fun extraItems(errorState: Pair<Boolean, Boolean>, message: String?): List<MediaItem2>? {
        return if (message != null) listOf(MediaItem2.Label(message)) else null
    }

    /**
     * Загрузка списка
     * @param page Номер страницы, который будет загружен
     */
    @Throws(JSONException::class)
    override suspend fun fetchPage(page: Int): Pair<List<ContentMediaItem>, Boolean>? {

        /* Поле может быть ещё не инициализировано */
        val mediaType =
            if (selectedFilterLazy?.isInitialized() == true) selectedFilter.value
            else MediaType.values().first { it.typeId == SourceTypes.defaultSourceType.id }

        // Folders are sent only for authorized users, filtered to the current site's typeId.
        val folders = if (authManager.isAuthorized()) {
            val cachedFolders = contentCache.folders.getFolders(true)
            ContentCache.FolderFilter.filterBySite(mediaType!!.typeId, cachedFolders)
        } else {
            null
        }

        return remoteSource.comicsApi.loadBookmarks(
            page,
            StringBuilder().apply {
                // Parameters are appended in a fixed order: sort_by, sort_type, the raw
                // searchQuery text, the URL-encoded q, then subclass additions. An empty string is
                // passed as null.
                if (!sortBy.value?.id.isNullOrEmpty()) {
                    append("&sort_by=" + sortBy.value?.id)
                }
                // Descending order is omitted, so only other non-null orders emit sort_type.
                if (sortType.value != SortOrder.DESCENDING && sortType.value != null) {
                    append("&sort_type=" + sortType.value!!.key)
                }
                if (!searchQuery.value.isNullOrEmpty()) {
                    append(searchQuery.value)
                }
                if (!query.value.isNullOrEmpty()) {
                    append("&q=" + URLEncoder.encode(query.value.orEmpty(), "UTF-8"))
                }
                // Subclass parameters come after the base ones, each of which carries its own
                // leading ampersand.
                appendQuery(this)
            }.toString().ifEmpty { null },
            mediaType!!.apiType,
            mediaType.typeId,
            folders
        )
    }

    /**
     * The default adds nothing to the query.
     */
    open fun appendQuery(builder: StringBuilder) {}
}
