/*
 * Loads users page by page for one of several tabs, sorted and searched like the other catalogs.
 * Each returned UserEntry is mapped to a CatalogItem.User row whose text depends on the entry's
 * kind. The tab comes from saved state at creation and is read again on every fetch. Prefetching
 * is off, and an empty list shows a custom message.
 */
package ru.zenvavo.ui.catalog.users

import androidx.lifecycle.SavedStateHandle
import catalog.CatalogBaseViewModel
import items.CatalogItem
import livedata.StateLiveData
import remote.CatalogConstants
import remote.RemoteSource
import sorting.SortDirection

class UsersViewModel(
    savedStateHandle: SavedStateHandle,
    val remoteSource: RemoteSource
) :
    CatalogBaseViewModel<UserEntry>() {



    val sortField = StateLiveData<UsersSortField>()
    val sortOrder = StateLiveData<SortDirection>()

    /**
     * A missing "tab" key gives 0. Because this is a var, a new value affects only requests made
     * after the change.
     */
    var tabIndex = savedStateHandle.get<Int>("tab") ?: 0

    init {
        loadData(false)
    }

    override suspend fun fetchPage(page: Int): Pair<List<UserEntry>, Boolean> {
        return remoteSource.usersApi().getUsers(
            page,
            CatalogConstants.PAGE_SIZE,
            when (tabIndex) {
                1 -> "weekly-top"
                2 -> "points"
                3 -> "moderators"
                else -> null
            }, buildString {
                append("&sort_by=").append(sortField.value?.key ?: UsersSortField.REGISTER_DATE.key)
                append("&sort_type=").append(sortOrder.value?.value ?: "desc")
                val query = searchQuery.value
                if (!query.isNullOrEmpty()) append("&q=").append(query)
            }
        )
    }

    override fun buildItems(
        data: List<UserEntry>?,
        hasNext: Boolean,
        needToAppendFooter: Boolean
    ): List<CatalogItem> {
        val mainItems = buildList {
            data?.let {
                addAll(it.map { item ->
                   when(item){
                       is UserEntry.Top -> CatalogItem.User(
                           item.id,
                           "Топ: №${item.number}  Уровень: " + item.level.value,
                           null
                       )
                       is UserEntry.Rank -> CatalogItem.User(
                           item.id,
                           item.number.toString(),
                           item.description
                       )
                       else -> CatalogItem.User(
                           item.id,
                           item.title,
                           null
                       )
                   }
                })
                if (needToAppendFooter) add(CatalogItem.Footer)
            }
            if (hasNext) add(CatalogItem.Loading)
        }

        return mainItems
    }

    override val isPrefetchEnabled: Boolean
        get() = false

    override val emptyText: String
        get() = "Здесь пока нет пользователей"

    enum class UsersSortField(val key: String, val label: String) {
        REGISTER_DATE("id", "Дате регистрации"),
        NAME("username", "По имени")
    }

}
