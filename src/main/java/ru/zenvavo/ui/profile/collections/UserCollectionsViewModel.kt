/*
 * Pages through the collections of the user stored in the saved state under "user", shown as a
 * sectioned list. loadItems builds a filter query from the sort order, the search text, the user
 * id and, on one's own profile, the previousCount. It then maps each response entry to a
 * CollectionHeaderItem. headerItems holds one empty-section message, or two when the viewer owns
 * the profile.
 */
package ru.zenvavo.ui.profile.collections

import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import cb.h_2
import collectionitems.CollectionItem
import listing.SectionedListViewModel
import oi.m_2
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.collections.catalog.CollectionsViewModel

class UserCollectionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : SectionedListViewModel<CollectionItem.CollectionHeaderItem, CollectionItem>() {
    private val user: LibUser = savedStateHandle.get<LibUser>("user")!!
    private val sortOrder = m_2(CollectionsViewModel.SortOrder.NEWEST)
    /**
     * The isOwnProfile getter reads user, which is declared above, so user is already set here.
     * This list is built once and does not follow later sign-ins.
     */
    override val headerItems: List<EmptyItem> = buildList {
        add(EmptyItem(0, "Здесь пока нет коллекций."))
        if (isOwnProfile) {
            add(EmptyItem(1, "Здесь пока нет избранных коллекций."))
        }
    }
    /**
     * This is recomputed on every read, so loadItems uses the current signed-in user.
     */
    private val isOwnProfile: Boolean
        get() = authManager.currentUser?.let {user.id == it.id } ?: false

    init {
        refresh()
    }

    override fun emptyState(errorState: h_2<Boolean, Boolean>, errorMessage: String?): List<CollectionItem> =
        buildList {
            errorMessage?.let { add(CollectionItem.ErrorItem(it)) }
        }

    override fun buildItems(items: List<CollectionItem>?, loading: Boolean, hasMore: Boolean): List<CollectionItem> = buildList {
        items?.let {
            addAll(it)
            if (hasMore) {
                add(CollectionItem.LoadingItem)
            }
        }
        if (loading) {
            add(CollectionItem.ProgressItem)
        }
    }


    override suspend fun loadItems(offset: Int, previousCount: Int): h_2<List<CollectionItem.CollectionHeaderItem>, String?>? {
        val collectionsApi = remoteSource.collectionsApi()
        // For example, a visitor on user 7 with search text "abc" and no sort value gets the query
        // "&limit=12&q=abc&user_id=7".
        val queryParams = StringBuilder("&limit=12")
        sortOrder.d()?.let {
            queryParams.append("&sort_by=").append(it.value)
        }
        if (isOwnProfile) {
            // Only the owner's query carries previousCount as the subscriptions parameter.
            queryParams.append("&subscriptions=${previousCount}")
        }
        searchQuery.d()?.let {
            // An empty search string adds no q parameter.
            if (it.isNotEmpty()) {
                queryParams.append("&q=").append(it)
            }
        }
        queryParams.append("&user_id=" + user.id)
        val query = queryParams.toString()
        // A null response makes the whole page null rather than an empty list.
        val response = collectionsApi.getCollections(offset, CatalogConstants.fields, query) ?: return null
        // The mapped header items are paired with response.c, which is passed through unchanged.
        return h_2(response.b.map {
            CollectionItem.CollectionHeaderItem(it.b, it.c)
        }, response.c)
    }
}
