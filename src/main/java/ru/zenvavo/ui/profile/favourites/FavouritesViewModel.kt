/*
 * Supplies a tabbed, paged list of the signed-in user's favourites, with one tab per source type.
 * TabbedListViewModel drives the paging; this class supplies the fixed tab list, the row layout,
 * the page request and the error row. loadPage builds its query from the selected tab's source
 * type, the current user id and the optional search text.
 */
package ru.zenvavo.ui.profile.favourites

import auth.AuthManager
import favouriteitems.FavouriteItem
import kotlinx.coroutines.channels.Channel
import org.json.JSONException
import paging.TabbedListViewModel
import recycler.DiffItem
import remote.ApiConstants
import remote.RemoteSource
import ru.mangalib.lite.R

class FavouritesViewModel(
    authManager: AuthManager, remoteSource: RemoteSource
) : TabbedListViewModel<FavouriteItem.Favourite, FavouriteItem>() {

    val authManager = authManager
    val remoteSource = remoteSource
    val channel = Channel<Any>(Channel.BUFFERED)
    /**
     * Each tab carries its index, an empty-state message, a title resource and the source_type
     * value sent to the server. loadPage looks tabs up by position, so each tab's index must match
     * its place in this list.
     */
    val favourites: List<TabbedListViewModel<FavouriteItem.Favourite, FavouriteItem>.Tab> = buildList {
        add(
            Tab(
                0,
                "Здесь пока нет избранных команд.",
                R.string.teams,
                "team"
            )
        )
        add(
            Tab(
                1,
                "Здесь пока нет избранных людей.",
                R.string.people,
                "people"
            )
        )
        add(
            Tab(
                2,
                "Здесь пока нет избранных персонажей.",
                R.string.characters,
                "character"
            )
        )
        add(
            Tab(
                3,
                "Здесь пока нет избранных издателей.",
                R.string.publishers2,
                "publisher"
            )
        )
    }

    /**
     * Value equality and hash cover both fields, so two instances with equal item and triple
     * compare equal for diffing.
     */
    class FavouriteData2(val item: FavouriteItem.Favourite, val favourite: Triple<Boolean, String, Int>) : DiffItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FavouriteData2) return false

            if (item != other.item) return false
            if (favourite != other.favourite) return false

            return true
        }

        override fun hashCode(): Int {
            var result = item.hashCode()
            result = 31 * result + favourite.hashCode()
            return result
        }

        override fun toString(): String {
            return "FavouriteData(item=$item, favourite=$favourite)"
        }
    }

    /**
     * Init blocks and property initializers run in declaration order, so favourites is already
     * built when refresh runs.
     */
    init {
        refresh()
    }

    /**
     * The footer is added only when there is a list, while the progress row is added whenever
     * loading is true, so a load with no data yet shows only progress.
     */
    override fun buildItems(list: List<FavouriteItem>?, loading: Boolean, showFooter: Boolean): List<FavouriteItem> {
        return buildList {
            if (list != null) {
                addAll(list)
                if (showFooter) add(FavouriteItem.Footer)
            }
            if (loading) add(FavouriteItem.Progress)
        }
    }

    override fun tabs(): List<TabbedListViewModel<FavouriteItem.Favourite, FavouriteItem>.Tab> {
        return favourites
    }

    @Throws(JSONException::class)
    override suspend fun loadPage(page: Int, tabIndex: Int): Any? {
        val api = remoteSource.favouritesApi()
        val url = ApiConstants.apiUrl
        val query = StringBuilder()
        // A tabIndex outside 0 to 3 throws an index exception here.
        query.append("&source_type=" + favourites[tabIndex].sourceType)
        query.append("&user_id=" + authManager.user?.id)
        val search = searchQuery.value
        if (search != null) {
            // The search text is appended as given, with no encoding.
            query.append("&q=$search")
        }
        return api.getFavourites(page, url, query.toString())
    }

    override fun errorItems(
        errorState: Pair<Boolean, Boolean>,
        errorMessage: String?
    ): List<FavouriteItem>? {
        // An error row is shown only when there is a message; otherwise null is returned.
        return if (errorMessage != null) arrayListOf(FavouriteItem.Error(errorMessage)) else null
    }
}
