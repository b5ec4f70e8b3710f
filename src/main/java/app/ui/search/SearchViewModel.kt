/*
 * Holds a search screen's state: saved-state arguments, the tab list, selected items and three
 * flows. Searches and history loads both end in postResults, which adds an optional header and
 * publishes to resultsFlow. mediaFlow and otherFlow keep the last raw results, so toggleSelection
 * can re-render without refetching. Each new search cancels the previous job, and history is
 * loaded once at construction.
 */
package app.ui.search

import androidx.lifecycle.SavedStateHandle
import app.sections.SearchSection
import app.ui.search.items.SearchItem
import app.ui.BaseViewModel
import content2.ContentType
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.database.LibDatabase
import ru.mangalib.lite.R

class SearchViewModel(
    savedStateHandle: SavedStateHandle,
    val remoteSource: RemoteSource,
    val db: LibDatabase
) : BaseViewModel() {

    /**
     * Current search; replaced by each launchSearch after the previous one is cancelled.
     */
    var searchJob: Job? = null

    val searchType = savedStateHandle.get<PickerType>("searchType")
    val resultKey = savedStateHandle.get<String>("resultKey")
    /**
     * -1 when absent; only mode 2 changes buildResults, hiding media that is already selected.
     */
    val mode: Int = savedStateHandle.get<Int>("mode") ?: -1
    val sourceType = savedStateHandle.get<SourceType>("sourceType")
    val headerTitleId = savedStateHandle.get<Int>("headerTitleId")

    /**
     * Created on first access through ResultsFactory; toggleSelection only adds to it and nothing
     * in this class removes items.
     */
    val selectedItems: ArrayList<Any> by lazy(ResultsFactory)

    /**
     * Fixed tab order; launchSearch indexes it by position when no searchType was passed, so
     * position 0 is titles.
     */
    val tabs: ArrayList<SearchTab> = run {
        // Title searches request extra fields, with the status field chosen by the default
        // source's content type.
        val titlesQuery = when (SourceTypes.defaultSourceType.mediaType) {
            ContentType.ANIME -> "fields[]=rate_avg&fields[]=rate&fields[]=releaseDate&fields[]=anime_status_id"
            else -> "fields[]=rate_avg&fields[]=rate&fields[]=releaseDate&fields[]=manga_status_id"
        }

        arrayListOf(
            SearchTab(PickerType.MEDIA, R.string.titles, R.string.search_titles, titlesQuery),
            SearchTab(PickerType.TEAMS, R.string.team, R.string.search_team, null),
            SearchTab(PickerType.CHARACTER, R.string.character, R.string.search_character, null),
            SearchTab(PickerType.PEOPLE, R.string.human, R.string.search_people, null),
            SearchTab(PickerType.FRANCHISE, R.string.franchise, R.string.search_franchise, null),
            SearchTab(PickerType.PUBLISHER, R.string.publisher, R.string.search_publisher, null),
            SearchTab(PickerType.USERS, R.string.user, R.string.search_user, null)
        )
    }

    /**
     * Starts with just the header section when headerTitleId was passed, otherwise null.
     */
    val resultsFlow = MutableStateFlow<List<SearchItem>?>(
        headerTitleId?.let { titleId -> arrayListOf<SearchItem>(SearchItem.SectionItem(titleId)) }
    )
    val mediaFlow = MutableStateFlow<List<SearchSection.Group>?>(null)
    val otherFlow = MutableStateFlow<List<SearchItem>?>(null)

    init {
        // clear is false, so an empty history leaves the initial header in place.
        loadHistory(false)
    }

    /**
     * Ignores items already selected; otherwise adds the item and re-renders the cached results
     * for the current search type, media through buildResults and everything else through
     * filterItems.
     */
    fun toggleSelection(item: Any) {
        if (!selectedItems.contains(item)) {
            selectedItems += item

            when (searchType) {
                PickerType.MEDIA -> mediaFlow.value?.let { buildResults(it) }
                else -> otherFlow.value?.let { filterItems(it) }
            }
        }
    }

    /**
     * With no selections, items pass through unchanged. With selections, PEOPLE and FRANCHISE keep
     * only DividerItems whose person is unselected; every other type keeps all items.
     */
    fun filterItems(items: List<SearchItem>?) {
        if (selectedItems.isNotEmpty()) {
            val isAltType = searchType == PickerType.PEOPLE || searchType == PickerType.FRANCHISE

            postResults(items?.filter { item ->
                !isAltType || item is SearchItem.DividerItem && !selectedItems.contains(item.person)
            })
        } else {
            postResults(items)
        }
    }

    /**
     * Flattens groups into one list: for each non-empty group a LoadMoreItem for its source, its
     * visible items, and a ShowMoreItem when truncated. Example: 8 items, no sourceType, showAll
     * false gives 5 items plus ShowMoreItem(3, index, false).
     */
    fun buildResults(sections: List<SearchSection.Group>) {
        val list = arrayListOf<SearchItem>()
        sections.forEachIndexed { index, block ->
            val blockList = arrayListOf<SearchItem>()
            // mode 2 hides entries that are already selected
            val items = when (mode) {
                2 -> block.items.filter { !selectedItems.contains(it.media) }
                else -> block.items
            }
            // Truncation applies only when searching all sources; with a fixed sourceType every
            // item is shown.
            val needsMore = items.size > 5 && sourceType == null
            val max = if (block.showAll || !needsMore) {
                items
            } else {
                items.subList(0, 5)
            }
            if (max.isNotEmpty()) {
                // This local shadows the property and holds the group's own source.
                val sourceType = SourceTypes.findSourceType(block.sourceId)
                blockList += SearchItem.LoadMoreItem(sourceType)
                blockList += max.map { item -> item.toItem() }

                if (needsMore) {
                    val rest = items.size - 5
                    blockList += SearchItem.ShowMoreItem(rest, index, block.showAll)
                }
            }
            list += blockList
        }
        // After a media build only mediaFlow holds cached results.
        otherFlow.value = null
        // An empty build posts null, which postResults turns into header-only when a header is
        // configured.
        postResults(list.ifEmpty { null })
    }

    /**
     * Prepends the header section when headerTitleId exists: a null list becomes header-only, and
     * an ArrayList gets it at index 0, which mutates the caller's list.
     */
    fun postResults(results: List<SearchItem>?) {
        var list = results
        val titleId = headerTitleId
        if (titleId != null) {
            if (list != null) {
                // the header is inserted in place, so only mutable result lists receive it
                (list as? ArrayList<SearchItem>)?.add(0, SearchItem.SectionItem(titleId))
            } else {
                list = arrayListOf(SearchItem.SectionItem(titleId))
            }
        }
        resultsFlow.value = list
    }

    /**
     * Runs only for MEDIA or unspecified search types, reading the DAO on the IO dispatcher.
     * Non-empty history posts a HistoryItem followed by one ChipItem per entry; empty history
     * posts null only when clear is true.
     */
    fun loadHistory(clear: Boolean) {
        if (searchType == PickerType.MEDIA || searchType == null) {
            launchInViewModelScope(Dispatchers.IO) {
                // A null result from the DAO ends the coroutine without posting anything.
                val entries = db.searchHistoryDao().loadHistory() ?: return@launchInViewModelScope

                if (entries.isNotEmpty()) {
                    val list = arrayListOf<SearchItem>(SearchItem.HistoryItem)

                    list += entries.map { entry ->
                        val media = Media(
                            entry.name,
                            entry.imageUrl,
                            entry.slugUrl,
                            entry.rating,
                            entry.type,
                            entry.model,
                            entry.source,
                            entry.id
                        )
                        SearchItem.ChipItem(media, entry.year, entry.status, true)
                    }
                    postResults(list)
                } else if (clear) {
                    postResults(null)
                }
            }
        }
    }

    /**
     * A fixed searchType picks its matching tab and ignores position, and !! throws if no tab has
     * that type. Otherwise position indexes tabs, so 2 selects CHARACTER.
     */
    fun launchSearch(position: Int, query: String) {
        val tab = if (searchType != null) {
            tabs.find { it.type == searchType }!!
        } else {
            tabs[position]
        }

        // Cancels any previous search before starting its replacement on the Default dispatcher.
        searchJob?.cancel()
        searchJob = launchWithLoadingState(Dispatchers.Default) {
            search(query, tab)
        }
    }

    /**
     * Supplies the empty list for the lazy selectedItems.
     */
    object ResultsFactory : () -> ArrayList<Any> {
        override fun invoke() = arrayListOf<Any>()
    }
}
