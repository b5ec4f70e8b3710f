/*
 * Loads a user's collections page by page for a tabbed list and turns each result into list rows.
 * Each fetch builds a query string from the current sort order, the tab, the search text and the
 * user id. Tab 1 exists only when the signed-in user is the viewed user. filterItems adds trailing
 * rows after the items, and fetchExtras adds an optional label.
 */
package app.collection

import androidx.lifecycle.SavedStateHandle
import app.ui.collections.CollectionsViewModel
import app.ui3.SingleLiveEvent
import content.ContentTabViewModel
import content2.RemoteSource
import content2.SourceTypes
import app.collections.ui.CollectionItem
import ru.zenvavo.client.model.user.LibUser
import session.AuthManager
import java.net.URLEncoder

class UserCollectionsViewModel(
    savedStateHandle: SavedStateHandle,
    authManager: AuthManager,
    val remoteSource: RemoteSource
) :
    ContentTabViewModel<CollectionItem.Item, CollectionItem>() {

    /**
     * Construction throws unless the saved state holds a LibUser under "user".
     */
    val user = savedStateHandle.get<LibUser>("user")!!

    val authManager = authManager

    val sortOrder = SingleLiveEvent(CollectionsViewModel.SortOrder.NEWEST)

    /**
     * Built during construction, so user and authManager must already be set; isOwnProfile is read
     * once here, and the tab list never changes afterwards.
     */
    val items: List<ContentTab> = buildList {
        add(ContentTab(0, "Здесь пока нет коллекций."))
        if (isOwnProfile)
            add(ContentTab(1, "Здесь пока нет избранных коллекций."))
    }

    init {
        launchLoad()
    }

    override fun fetchExtras(
        errorState: Pair<Boolean, Boolean>,
        label: String?
    ): List<CollectionItem> = buildList {
        label?.let(CollectionItem::Label)?.let(::add)
    }

    override fun filterItems(
        items: List<CollectionItem.Item>?,
        hasNextPage: Boolean,
        isRefreshing: Boolean
    ): List<CollectionItem> = buildList {
        // The Spacer only follows loaded items during a refresh, while EmptyState is added even
        // when items is null. Example: 3 items, refreshing, with a next page gives 5 rows.
        items?.let {
            addAll(it)
            if (isRefreshing) add(CollectionItem.Spacer)
        }
        if (hasNextPage)
            add(CollectionItem.EmptyState)
    }

    override suspend fun fetchPage(page: Int, source: Int): Pair<List<CollectionItem.Item>, Boolean>? {
        return remoteSource.bookmarksApi.getCollections(
            page = page,
            token = SourceTypes.siteId,
            q = buildOptions(sortOrder.value, source)
        )?.let { result ->
            result.first.map { e -> CollectionItem.Item(e.first, e.second) } to result.second
        }
    }

    override val tabs: List<ContentTab>
        get() = items

    val isOwnProfile: Boolean
        get() = authManager.user?.id == user.id

    /**
     * Example: own profile, tab 1, query "a b" and user 7 give
     * "&limit=12&sort_by=…&subscriptions=1&q=a+b&user_id=7". For other users the tab is left out.
     */
    private fun buildOptions(sortOrder: CollectionsViewModel.SortOrder?, tab: Int) = buildString {
        append("&limit=12")
        sortOrder?.let {
            append("&sort_by=${it.queryValue}")
        }
        if (isOwnProfile)
            append("&subscriptions=$tab")
        query.value?.let {
            if (it.isNotEmpty()) append("&q=${URLEncoder.encode(it, "UTF-8")}")
        }
        append("&user_id=${user.id}")
    }

}
