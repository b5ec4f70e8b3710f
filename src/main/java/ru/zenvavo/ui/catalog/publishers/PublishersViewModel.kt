/*
 * Loads publishers page by page through the catalog API's person endpoint, with the type
 * "publisher", sorted by the chosen key and direction and filtered by the search text. Each page
 * is turned into list rows, with an optional footer and a loading row. The first load starts as
 * soon as the view model is built, and prefetching is switched off.
 */
package ru.zenvavo.ui.catalog.publishers

import catalog.CatalogBaseViewModel
import items.CatalogItem
import livedata.StateLiveData
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.ui.catalog.person.PersonCatalogViewModel
import sorting.SortDirection

class PublishersViewModel(val remoteSource: RemoteSource) :
    CatalogBaseViewModel<CatalogItem>() {


    // Параметры
    val sortKey = StateLiveData<PersonCatalogViewModel.SortOption>()
    val sortOrder = StateLiveData<SortDirection>()

    init {
        loadData(false)
    }

    override suspend fun fetchPage(page: Int): Pair<List<CatalogItem>, Boolean> {
        return remoteSource.catalogApi().getPersons(
            page, CatalogConstants.PAGE_SIZE, "publisher", buildString {
                // With nothing chosen, the extra parameters read
                // "&sort_by=subscribes_count&sort_type=desc". A non-empty search adds "&q=" and
                // the text as typed.
                append("&sort_by=").append(sortKey.value?.sortKey ?: "subscribes_count")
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
        val mainItems = buildList {
            data?.let {
                addAll(it)
                if (needToAppendFooter) add(CatalogItem.Footer)
            }
            if (hasNext) add(CatalogItem.Loading)
        }

        return mainItems
    }

    override val isPrefetchEnabled: Boolean
        get() = false
}
