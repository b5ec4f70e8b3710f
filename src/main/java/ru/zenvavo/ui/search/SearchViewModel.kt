/*
 * Runs searches across several tabs and shows search history, with optional exclusion of items the
 * user has already selected. Navigation arguments fix the search type, mode, source type and an
 * optional header string. Results arrive in mediaResults or otherResults. buildSections or
 * filterItems then turn them into rows, and postItems publishes those rows to items, adding the
 * header when one is set. toggleSelection adds to the selection and rebuilds from whichever result
 * set matches the search type.
 */
package ru.zenvavo.ui.search

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.database.LibDatabase
import ru.mangalib.lite.R
import searchresults.SearchItem
import searchresults.SearchResponse
import searchtabs.SearchTab
import searchtabs.SearchTask
import searchtabs.SearchType
import zb.s1_2

class SearchViewModel(
    savedStateHandle: SavedStateHandle,
    val remoteSource: RemoteSource,
    val db: LibDatabase
) : BaseViewModel() {
    /**
     * Each argument is optional, and mode defaults to -1 when absent.
     */
    val searchType = savedStateHandle.get<Any>("searchType") as SearchType?
    val resultKey = savedStateHandle.get<Any>("resultKey") as String?
    val mode = savedStateHandle.get<Any>("mode") as Int? ?: -1
    val sourceType = savedStateHandle.get<Any>("sourceType") as SourceType?
    val headerTitleId = savedStateHandle.get<Any>("headerTitleId") as Int?
    val selection: Lazy<ArrayList<Any>> = lazy { arrayListOf() }
    var searchJob: s1_2? = null
    /**
     * When a header id is given, the list starts with just that header rather than null.
     */
    val items = MutableStateFlow<List<SearchItem>?>(
        (if(headerTitleId!= null)
            arrayListOf<SearchItem>(SearchItem.Header(headerTitleId))
        else
            null)
    )
    val mediaResults = MutableStateFlow<List<SearchResponse.Group>?>(null)
    val otherResults = MutableStateFlow<List<SearchItem>?>(null)
    val tabs = arrayListOf(
        SearchTab(
            SearchType.MEDIA,
            R.string.search_titles,
            // the content type at ordinal 2 requests the anime status field
            when(CatalogConstants.source.contentType.ordinal) {
                2 -> "fields[]=rate_avg&fields[]=rate&fields[]=releaseDate&fields[]=anime_status_id"
                else -> "fields[]=rate_avg&fields[]=rate&fields[]=releaseDate&fields[]=manga_status_id"
            }
        ),
        SearchTab(SearchType.TEAMS, R.string.search_team, null),
        SearchTab(SearchType.CHARACTER, R.string.search_character, null),
        SearchTab(SearchType.PEOPLE, R.string.search_people, null),
        SearchTab(SearchType.PUBLISHER, R.string.search_publisher, null),
        SearchTab(SearchType.USERS, R.string.search_user, null)
    )
    /**
     * Loads history on creation without a follow-up empty post.
     */
    init { loadHistory(false)}

    fun getSelectedItems() = selection.value

    fun filterItems(items: List<SearchItem>?) {
        when {
            // With a selection, search types at ordinals 3 and 4 keep only Entry rows not yet
            // selected; other types pass through unchanged.
            getSelectedItems().isNotEmpty() -> postItems(items?.filter {
                when (searchType?.ordinal ?: -1) {
                    4 -> it is SearchItem.Entry && !getSelectedItems().contains(it.value)
                    3 -> it is SearchItem.Entry && !getSelectedItems().contains(it.value)
                    else -> true
                }
            })
            else -> postItems(items)
        }
    }

    fun buildSections(results: List<SearchResponse.Group>) {
        val mutItems = arrayListOf<SearchItem>()
        results.forEachIndexed { index, filter ->
            val list = if (mode == 2) filter.hits.filter {
                !getSelectedItems().contains(it.value)
            } else
                filter.hits
            // For example, 8 hits with no sourceType and a collapsed group show the first 5 plus
            // ShowMore(3, index, false); if expanded, all 8 show plus ShowMore(3, index, true).
            val showMore = list.size > 5 && sourceType == null
            val items = if (!filter.expanded && showMore)
                list.subList(0, 5)
            else
                list
            val section = buildList {
                // A group with no remaining hits adds nothing, not even its source title.
                if (items.isNotEmpty()) {
                    add(SearchItem.SourceTitle(CatalogConstants.sourceOf(filter.sourceId)))
                    addAll(items.map { it.toItem() })
                    if (showMore)
                        add(SearchItem.ShowMore(list.size - 5, index, filter.expanded))
                }
            }
            mutItems.addAll(section)
        }
        // Clearing otherResults keeps stale non-media results from being reused, and an empty
        // build posts null.
        otherResults.value = null
        postItems(mutItems.ifEmpty { null })
    }

    fun loadHistory(requestSearch: Boolean) {
        // History applies only when the search type is unset or MEDIA.
        if (searchType == null || searchType == SearchType.MEDIA)
            runAsync(Dispatchers.IO) {
                val history = db.searchHistoryDao().getAll() ?: return@runAsync
                if (history.isNotEmpty()) {
                    val list =
                        arrayListOf<SearchItem>(SearchItem.HistoryTitle).apply { addAll(history.map {
                            val media = Media(
                                it.mediaId,
                                it.slug,
                                it.name,
                                it.rusName,
                                it.engName,
                                it.cover,
                                it.siteId,
                                it.createdAt
                            )
                            SearchItem.HistoryEntry(media, it.type, it.subtitle, true)
                        }) }
                    postItems(list)
                } else if (requestSearch)
                    postItems(null)
            }
    }

    fun search(tabIndex: Int, query: String) {
        // A fixed searchType overrides tabIndex, and it throws if no tab has that type.
        val tab = searchType?.let { ind ->
            tabs.firstOrNull { it.type == ind }!!
        } ?: tabs[tabIndex]
        currentJob?.cancel(null)
        currentJob = startJob(
            Dispatchers.Default, SearchTask(this, query, tab, null)
        )
    }

    fun toggleSelection(item: Any) {
        // Duplicates are ignored, so an item is never added to the selection twice.
        if (item in getSelectedItems())
            return
        getSelectedItems().add(item)
        if (searchType == SearchType.MEDIA)
            mediaResults.value?.let(::buildSections)
        else
            otherResults.value?.let(::filterItems)
    }

    fun postItems(list: List<SearchItem>?) {
        // With a header, null becomes the header alone, an ArrayList gets the header inserted in
        // place at index 0, and other list types are posted without it.
        items.value = headerTitleId?.let { resId ->
            when(list) {
                null ->
                    arrayListOf<SearchItem>(SearchItem.Header(resId))
                is ArrayList<SearchItem> -> list.apply {
                    add(
                        0,
                        SearchItem.Header(
                            resId
                        )
                    )
                }
                else -> list
            }
        } ?: list
    }
}
