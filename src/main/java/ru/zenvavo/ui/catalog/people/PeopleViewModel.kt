/*
 * Loads pages of people from the remote catalog API, with caching turned off and the first load
 * started when the view model is built. Each request carries the chosen sort order, sort direction
 * and search text as query parameters.
 */
package ru.zenvavo.ui.catalog.people

import items.ListItem
import livedata.StateLiveData
import paging.PagingViewModel
import remote.ApiConfig
import remote.RemoteSource
import sort.SortDirection

class PeopleViewModel(
    private val remoteSource: RemoteSource,
) : PagingViewModel() {

    override val usesCache: Boolean
        get() = false

    val sortOrder = StateLiveData<SortOrder>()
    val sortDirection = StateLiveData<SortDirection>()

    init {
        loadData(false)
    }

    /**
     * The footer is added only when items is non-null and emptyList is set, but the loading row
     * depends on haveNext alone; for example two items with haveNext true and emptyList false give
     * the two items followed by Loading.
     */
    override fun buildItems(items: List<Any>?, haveNext: Boolean, emptyList: Boolean): List<Any> {
        return buildList {
            if (items != null) {
                addAll(items)
                if (emptyList) {
                    add(ListItem.Footer)
                }
            }
            if (haveNext) {
                add(ListItem.Loading)
            }
        }
    }

    override suspend fun fetchPeople(page: Int): List<People> {
        val selectedSection = ApiConfig.section
        return remoteSource.catalogApi().fetchCatalog(page, selectedSection, "people", buildString {
            append("&sort_by=")
            // Unset sort values fall back to subscribes_count and desc, and the q parameter is
            // sent only for a non-empty search query.
            append(sortOrder.value?.key ?: SortOrder.SUBSCRIBERS_COUNT.key)
            append("&sort_type=")
            append(sortDirection.value?.key ?: "desc")
            if (!searchQuery.value.isNullOrEmpty()) {
                append("&q=")
                append(searchQuery.value)
            }
        })
    }

    enum class SortOrder(val key: String, val label: String) {
        NAME("name", "По названию"),
        TITLES_COUNT("titles_count", "По количеству тайтлов"),
        SUBSCRIBERS_COUNT("subscribes_count", "По количеству подписок")
    }

}
