/*
 * Pages a remote user list for the selected tab and turns the results into catalog rows. fetchPage
 * maps the tab to a filter and builds the sort and search parameters from the two live sort values
 * and the current search text. buildItems renders each notice according to its subtype.
 */
package app.hilt2

import androidx.lifecycle.SavedStateHandle
import app.catalog.item.CatalogItem
import app.detail.ErrorStateMapper
import app.model.sort.SortOrder
import app.ui3.SingleLiveEvent
import content2.RemoteSource
import content2.SourceTypes
import java.net.URLEncoder

class RankingViewModel(savedStateHandle: SavedStateHandle, val remoteSource: RemoteSource) : ErrorStateMapper<UserNotice>() {

    val sortOptions = SingleLiveEvent<SortOption>()
    val sortOrder = SingleLiveEvent<SortOrder>()
    /**
     * Restored from saved state under "tab", and 0 when absent. It is initialised before the init
     * block, so the first load already sees it.
     */
    var selectedTab: Int = savedStateHandle.get<Int>("tab") ?: 0

    enum class SortOption(val sortKey: String, val title: String) {
        REGISTER_DATE("id", "Дате регистрации"),
        NAME("username", "По имени")
    }

    init {
        load(false)
    }

    override suspend fun fetchPage(page: Int): Pair<List<UserNotice>, Boolean>? {
        // Tab 0, and any tab other than 1 to 3, sends no filter.
        val category = when (selectedTab) {
            1 -> "weekly-top"
            2 -> "points"
            3 -> "moderators"
            else -> null
        }

        return remoteSource.getSearchApi().getUserList(
            page = page,
            token = SourceTypes.defaultSourceType.code,
            filter = category,
            query = buildString {
                append("&sort_by=${sortOptions.value?.sortKey ?: "id"}")
                append("&sort_type=${sortOrder.value?.apiValue ?: "desc"}")
                if (!query.value.isNullOrEmpty()) {
                    append("&q=" + URLEncoder.encode(query.value.orEmpty(), "UTF-8"))
                }
            }
        )
    }

    override fun buildItems(
        list: List<UserNotice>?,
        showDivider: Boolean,
        showLoading: Boolean
    ): List<CatalogItem> {
        return buildList<CatalogItem> {
            // Loading is appended after the mapped rows only when a list is given and showLoading
            // is set. The divider is added even for a null list and always comes last.
            list?.let {
                addAll(it.map { notice ->
                    when (notice) {
                        is UserNotice.PointsLoss -> CatalogItem.UserItem(notice.user, "Топ: №" + notice.amount + "  Уровень: " + notice.pointInfo.level, null)
                        is UserNotice.PointsGain -> CatalogItem.UserItem(notice.user, notice.amount.toString(), notice.pointInfo)
                        else -> CatalogItem.UserItem(notice.user, notice.message, null)
                    }
                })
                if (showLoading) {
                    add(CatalogItem.Loading)
                }
            }
            if (showDivider) {
                add(CatalogItem.Divider)
            }
        }
    }

    override fun getEmptyMessage() = "Здесь пока нет пользователей"

    override val isReloadEnabled = false
}
