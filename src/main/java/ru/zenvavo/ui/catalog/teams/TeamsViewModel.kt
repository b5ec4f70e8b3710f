/*
 * Loads teams page by page from the teams API, sorted by a TeamsSortField and a direction and
 * filtered by the search text, and renders them as catalog rows with footer and loading rows.
 * Loading begins in init. Filtering is switched off, and a custom message is supplied for an empty
 * list.
 */
package ru.zenvavo.ui.catalog.teams

import catalog.CatalogBaseViewModel
import items.CatalogItem
import livedata.StateLiveData
import remote.CatalogConstants
import remote.RemoteSource
import sorting.SortDirection

class TeamsViewModel(val remoteSource: RemoteSource) : CatalogBaseViewModel<CatalogItem>() {



    val sortField = StateLiveData<TeamsSortField>()
    val sortOrder = StateLiveData<SortDirection>()

    init {
        loadData(false)
    }

    override suspend fun fetchPage(page: Int): Pair<List<CatalogItem>, Boolean> {
        return remoteSource.teamsApi().getTeams(
            page, CatalogConstants.PAGE_SIZE, buildString {
                // Falls back to likes_count and descending order, so an untouched screen sends
                // "&sort_by=likes_count&sort_type=desc".
                append("&sort_by=").append(sortField.value?.key ?: TeamsSortField.LIKES_COUNT.key)
                append("&sort_type=").append(sortOrder.value?.value ?: "desc")
                val query = searchQuery.value
                if (!query.isNullOrEmpty()) append("&q=").append(query)
            }
        )
    }

    override fun buildItems(
        data: List<CatalogItem>?,
        hasNext: Boolean,
        needToAppendFooter: Boolean
    ): List<CatalogItem> {
        // The footer is added only when data is non-null, while the loading row depends only on
        // hasNext. For data [a, b] with both flags true, the result is [a, b, Footer, Loading].
        val mainItems = buildList {
            data?.let {
                addAll(it)
                if (needToAppendFooter) add(CatalogItem.Footer)
            }
            if (hasNext) add(CatalogItem.Loading)
        }

        return mainItems
    }

    override val isFilterEnabled: Boolean
        get() = false

    override val emptyText: String
        get() = "Здесь пока нет команд"

    enum class TeamsSortField(val key: String, val label: String) {
        NAME("name", "По названию"),
        TITLES_COUNT("titles_count", "По количеству тайтлов"),
        SUBSCRIBERS_COUNT("subscribes_count", "По количеству подписок"),
        LIKES_COUNT("likes_count", "По количеству лайков")
    }

}
