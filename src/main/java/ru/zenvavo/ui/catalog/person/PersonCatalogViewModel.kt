/*
 * Backs a paged person catalog whose model comes from saved state. Every page request sends a sort
 * key and a direction, falling back to subscribes_count and desc, plus the search text when
 * present. Items from the API are shown unchanged, with footer and loading rows added.
 */
package ru.zenvavo.ui.catalog.person

import androidx.lifecycle.SavedStateHandle
import ef.CatalogBaseViewModel
import gf.CatalogItem
import he.ContentType
import he.RemoteSource
import oi.LiveValue
import wd.SortDirection

class PersonCatalogViewModel(
    savedStateHandle: SavedStateHandle,
    private val remoteSource: RemoteSource
) : CatalogBaseViewModel<CatalogItem>() {

    enum class SortOption(val sortKey: String, val label: String) {
        NAME("name", "По названию"),
        TITLES_COUNT("titles_count", "По количеству тайтлов"),
        SUBSCRIBERS_COUNT("subscribes_count", "По количеству подписок"),
    }

    /**
     * Must be present in saved state; a missing key throws while the view model is being
     * constructed.
     */
    private val model: String = savedStateHandle["model"]!!
    val sortOption = LiveValue<SortOption>()
    val sortType = LiveValue<SortDirection>()

    init {
        load(fromStart = false)
    }

    override fun buildItems(
        list: List<CatalogItem>?,
        hasNext: Boolean,
        scroll: Boolean
    ): List<CatalogItem> = buildList {
        if (list != null) {
            addAll(list)
            if (scroll) add(CatalogItem.Footer)
        }
        // Added even when list is null, so the first load still shows a loading row.
        if (hasNext) add(CatalogItem.Loading)
    }

    override fun supportsFilters(): Boolean = false

    override suspend fun loadItems(page: Int): List<CatalogItem> {
        val ds = remoteSource.catalogApi()
        return ds.getPersonCatalog(
            page,
            ContentType.current.id,
            model,
            buildString {
                val option = sortOption.value?.sortKey ?: "subscribes_count"
                append("&sort_by=$option")
                append("&sort_type=${sortType.value?.code ?: "desc"}")
                query
                    .value
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { query -> append("&q=$query") }
            }
        )
    }
}
