/*
 * Supplies paged team rows: fetchPage requests one page from remoteSource with the search text and
 * chosen sort, and buildItems turns loaded data into display rows; both are overrides driven by
 * ErrorStateMapper, which owns query and load.
 */
package app.catalog2

import app.catalog.item.CatalogItem
import app.detail.ErrorStateMapper
import app.model.sort.SortOrder
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import java.net.URLEncoder

class CatalogViewModel(
    private val remoteSource: RemoteSource
) :
    ErrorStateMapper<CatalogItem>() {

    override val isRetryEnabled: Boolean
        get() = false

    override fun getEmptyMessage(): String = "Здесь пока нет команд"


    /**
     * Keep these above init, because initializers run in textual order and load(false) may reach
     * them during construction. Until they are set, fetchPage falls back to likes_count and desc.
     */
    val sortBy = SingleLiveEvent<SortType>()
    val sortType = SingleLiveEvent<SortOrder>()

    init {
        load(false)
    }


    override fun buildItems(
        data: List<CatalogItem>?,
        hasNextPage: Boolean,
        isLoading: Boolean
    ): List<CatalogItem> {

        // Loading follows real data only, while Divider is added whenever hasNextPage holds, even
        // with null data. For example, three items that are still loading with a next page give
        // five rows: the items, Loading, Divider.
        return buildList {
            if (data != null) {
                addAll(data)
                if (isLoading) {
                    add(CatalogItem.Loading)
                }
            }
            if (hasNextPage) {
                add(CatalogItem.Divider)
            }
        }
    }


    override suspend fun fetchPage(page: Int): Pair<List<CatalogItem>, Boolean>? {

        val name = query.value.orEmpty()

        // Every parameter begins with &. For example, the search one piece with no sort chosen
        // yields &q=one+piece&sort_by=likes_count&sort_type=desc. An empty search omits q.
        val builder = StringBuilder().apply {
            if (name.isNotEmpty()) append("&q=").append(URLEncoder.encode(name, "UTF-8"))
            append("&sort_by=").append(sortBy.value?.key ?: "likes_count")
            append("&sort_type=").append(sortType.value?.value ?: "desc")
        }

        return remoteSource.notificationsApi.loadTeamPage(
            page,
            SourceTypes.defaultSourceType.siteId,
            builder.toString()
        )
    }


    enum class SortType(val key: String, val label: String) {
        NAME(
            key = "name",
            label = "По названию"
        ),
        TITLES_COUNT(
            key = "titles_count",
            label = "По количеству тайтлов"
        ),
        SUBSCRIBERS_COUNT(
            key = "subscribes_count",
            label = "По количеству подписок"
        ),
        LIKES_COUNT(
            key = "likes_count",
            label = "По количеству лайков"
        )
    }
}
