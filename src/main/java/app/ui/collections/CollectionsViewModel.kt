/*
 * Loads pages of collections from the bookmarks API in the current sort order and turns them into
 * list rows for the shared content view model. Loading starts in init, and each page request
 * builds its query from sortOrder at fetch time, so the query reflects whatever order is set when
 * that fetch runs.
 */
package app.ui.collections

import app.collections.ui.CollectionItem
import app.ui.search.PickerType
import app.ui3.SingleLiveEvent
import content.ContentViewModel
import content2.RemoteSource
import content2.SourceTypes
import org.json.JSONException
import ru.mangalib.lite.R
import session.AuthManager
import java.text.ParseException

class CollectionsViewModel(
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : ContentViewModel<CollectionItem, CollectionItem>() {

    /**
     * Pairs each kind of collection with its label resource, its query value and the picker type
     * for that kind.
     */
    enum class CollectionKind(val labelRes: Int, val queryValue: String, val mediaType: PickerType) {
        TITLES(R.string.titles, "titles", PickerType.MEDIA),
        CHARACTER(R.string.characters, "character", PickerType.CHARACTER),
        PEOPLE(R.string.people, "people", PickerType.PEOPLE)
    }

    enum class SortOrder(val labelRes: Int, val queryValue: String) {
        NEWEST(R.string.newest, "newest"),
        POPULAR_ALL_TIME(R.string.popular_for_all_time, "popular"),
        POPULAR_YEAR(R.string.popular_for_the_year, "popular_year"),
        POPULAR_SEASON(R.string.popular_for_the_season, "popular_quarter"),
        POPULAR_WEEK(R.string.popular_for_the_week, "popular_week")
    }

    val sortOrder = SingleLiveEvent(SortOrder.NEWEST)

    init {
        load(false)
    }

    override fun buildItems(
        content: List<CollectionItem>?,
        isEmpty: Boolean,
        hasMore: Boolean
    ): List<CollectionItem> {
        // Rows are the content first, then a Spacer when more pages exist, then EmptyState when
        // isEmpty is set; the Spacer is added only if content is non-null.
        return buildList {
            content?.let {
                addAll(it)
                if (hasMore) {
                    add(CollectionItem.Spacer)
                }
            }
            if (isEmpty) {
                add(CollectionItem.EmptyState)
            }
        }
    }

    /**
     * Returns an empty list whatever the error state, so errors add no extra rows.
     */
    override fun extraItems(errorState: Pair<Boolean, Boolean>, message: String?): List<CollectionItem> = buildList { }

    @Throws(ParseException::class, JSONException::class)
    override suspend fun fetchPage(page: Int): Pair<List<CollectionItem>, Boolean>? {
        val api = remoteSource.getBookmarksApi()
        val sourceKey = SourceTypes.siteId
        // With the default NEWEST order the query becomes &limit=12&sort_by=newest; if sortOrder
        // holds null, only &limit=12 is sent.
        val query = StringBuilder("&limit=12")
        sortOrder.value?.let { query.append("&sort_by=" + it.queryValue) }
        val response = api.getCollections(page, sourceKey, query.toString())
        // A null response returns null. Otherwise each pair in the response's first list becomes
        // an Item, and the second value is passed through as the returned flag.
        return response?.let {
            val items = it.first.map { entry -> CollectionItem.Item(entry.first, entry.second) }
            items to it.second
        }
    }

    override fun getEmptyMessage(): String = "Здесь пока нет коллекций."
}
