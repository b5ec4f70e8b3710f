/*
 * Backs the favourites list: five fixed tabs each carry an index, an empty-list message, a title
 * resource and a source-type string. The inherited paging code calls fetchPage with the selected
 * tab index to load that type's favourites for the signed-in user, optionally narrowed by the
 * search query. fetchExtras and filterItems then wrap the loaded rows with a header, a spacer and
 * a footer. Loading starts from the constructor, so the source begins fetching as soon as it is
 * created.
 */
package favourites

import app.teamlist.ListItem
import app.teamlist.ListItem.BaseItem
import session.AuthManager
import common.Payload
import content.ContentTabViewModel
import kotlinx.coroutines.channels.Channel
import java.net.URLEncoder
import content2.RemoteSource
import content2.SourceTypes
import ru.zenvavo.client.model.user.LibUser
import ru.mangalib.lite.R

class FavouritesDataSource(authManager: AuthManager, remoteSource: RemoteSource) : ContentTabViewModel<BaseItem, Any>() {
    private val authManager: AuthManager
    val remoteSource: RemoteSource
    val channel: Channel<Any>
    /**
     * Exposed through tabs; fetchPage indexes it directly by the selected tab.
     */
    val filters: List<ContentTabViewModel<BaseItem, Any>.ContentTab>

    init {
        this.authManager = authManager
        this.remoteSource = remoteSource
        val channel = Channel<Any>(Channel.BUFFERED)
        this.channel = channel
        // Each tab's first argument equals its position in the list (0 to 4), so
        // filters[selectedTab] in fetchPage picks the matching tab; the last argument is read back
        // as subtitle and sent as source_type.
        this.filters = buildList {
            add(ContentTab(0, "Здесь ещё нет избранных команд.", R.string.teams, "team"))
            add(ContentTab(1, "Здесь ещё нет избранных людей.", R.string.people, "people"))
            add(ContentTab(2, "Здесь ещё нет избранных персонажей.", R.string.characters, "character"))
            add(ContentTab(3, "Здесь ещё нет избранных франшиз.", R.string.franchises, "franchise"))
            add(ContentTab(4, "Здесь ещё нет избранных издателей.", R.string.publishers2, "publisher"))
        }
        // Runs after every field is assigned, so anything it reaches through tabs or remoteSource
        // is already set.
        launchLoad()
    }

    /**
     * Returns a single header built from the tab subtitle, or null when there is none; the
     * header's flag is true when the search query is null or empty, e.g. an empty query "" gives
     * true and "a" gives false.
     */
    override fun fetchExtras(errorState: Pair<Boolean, Boolean>, tabSubtitle: String?): List<ListItem>? {
        val query: CharSequence? = this.query.value
        return if (tabSubtitle != null) listOf(ListItem.HeaderItem(tabSubtitle, query == null || query.length == 0)) else null
    }

    /**
     * Loaded rows come first, then a spacer only when rows exist and showSpacer is set, then a
     * footer whenever showFooter is set; e.g. items null with showFooter true yields just
     * [FooterItem].
     */
    override fun filterItems(items: List<BaseItem>?, showFooter: Boolean, showSpacer: Boolean): List<ListItem> {
        return buildList {
            if (items != null) {
                addAll(items)
                if (showSpacer) {
                    add(ListItem.SpacerItem)
                }
            }
            if (showFooter) {
                add(ListItem.FooterItem)
            }
        }
    }

    /**
     * Builds the extra query string for the selected tab; e.g. tab 1, user id 7 and query "a b"
     * give "&source_type=people&user_id=7&q=a+b". selectedTab must be 0 to 4, or the filters
     * lookup throws.
     */
    override suspend fun fetchPage(pageState: Int, selectedTab: Int): Pair<List<BaseItem>?, Boolean>? {
        val route = remoteSource.getComicsApi()
        val type = SourceTypes.defaultSourceType.code
        val sb = StringBuilder()
        sb.append("&source_type=").append(filters[selectedTab].subtitle)
        val user: LibUser? = authManager.user
        sb.append("&user_id=").append(user?.id)
        val query: CharSequence? = this.query.value
        // The query is URL-encoded as UTF-8 so spaces and non-ASCII letters survive in the URL; an
        // empty but non-null query still adds "&q=".
        if (query != null) sb.append("&q=").append(URLEncoder.encode(query.toString(), "UTF-8"))
        val requestUrl: String = sb.toString()
        // The route's favourites are all BaseItem rows.
        @Suppress("UNCHECKED_CAST")
        return route.loadFavorites(pageState, type, requestUrl) as Pair<List<BaseItem>?, Boolean>?
    }

    override val tabs: List<ContentTabViewModel<BaseItem, Any>.ContentTab>
        get() = filters

    /**
     * Pairs a list row with its favourite state, compared by value.
     */
    class FavouriteData2(item: BaseItem, favourite: Triple<Boolean, String, Int>) : Payload {
        val item: BaseItem
        val favourite: Triple<Boolean, String, Int>

        init {
            this.item = item
            this.favourite = favourite
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is FavouritesDataSource.FavouriteData2) return false
            val that = o
            if (!this.item.equals(that.item)) return false
            if (!this.favourite.equals(that.favourite)) return false
            return true
        }

        /**
         * Combines both fields as 31 × item hash + favourite hash, matching equals, which compares
         * the same two fields.
         */
        override fun hashCode(): Int {
            val i: Int = this.item.hashCode()
            val result = i * 31
            return result + this.favourite.hashCode()
        }

        override fun toString(): String {
            return "FavouriteData(item=" + this.item + ", favourite=" + this.favourite + ")"
        }
    }
}
