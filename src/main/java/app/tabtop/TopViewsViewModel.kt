/*
 * Supplies the three top-titles tabs and loads their pages from the remote comics API, requesting
 * each page with the tab id and the selected period key. selectedSortFlow starts from the stored
 * preference and is rewritten by the screen's period menu; fetchPage reads it on every request.
 * filterItems adds the loading and divider markers to each page's items.
 */
package app.tabtop

import app.catalog.item.CatalogItem
import app.client.SettingsStore
import app.model.sort.SortType
import app.ui3.SingleLiveEvent
import content.ContentTabViewModel
import content2.RemoteSource
import content2.SourceTypes
import ru.mangalib.lite.R

class TopViewsViewModel(
    val remoteSource: RemoteSource,
    val flowPreferences: SettingsStore,
) : ContentTabViewModel<CatalogItem, CatalogItem>() {

    /**
     * Ids 0, 1 and 2 are the values fetchPage sends for each tab, and each subtitle repeats its id
     * as text.
     */
    val tabItems: List<ContentTab> = buildList {
        add(
            ContentTab(
                id = 0,
                titleRes = R.string.novelties,
                subtitle = "0",
            )
        )
        add(
            ContentTab(
                id = 1,
                titleRes = R.string.gaining_popularity,
                subtitle = "1",
            )
        )
        add(
            ContentTab(
                id = 2,
                titleRes = R.string.popular,
                subtitle = "2",
            )
        )
    }

    val sortOrderFlow = SingleLiveEvent(SortOrder.NEWEST)

    /**
     * The !! makes construction fail with a NullPointerException when the stored key matches no
     * SortType.
     */
    val selectedSortFlow = SingleLiveEvent(
        SortType.values().find { it.key == flowPreferences.getCurrentlyReading().get() }!!
    )

    /**
     * Declared after tabItems and the flows, so Kotlin's declaration-order initialization sets
     * them before loading starts.
     */
    init {
        launchLoad()
    }

    // The tab id is the popularity value the request takes (0 newest, 1 gaining, 2 popular).
    override suspend fun fetchPage(page: Int, id: Int): Pair<List<CatalogItem>?, Boolean>? {
        // The selected period's key wins; the stored preference is used only when the selected
        // value is null.
        return remoteSource.comicsApi.loadTopViews(
            type = SourceTypes.defaultSourceType.id,
            timeKey = selectedSortFlow.value?.key ?: flowPreferences.getCurrentlyReading().get(),
            sortByChapters = id,
            page = page
        )
    }

    override fun filterItems(
        items: List<CatalogItem>?,
        useFreshPage: Boolean,
        useExtraPage: Boolean
    ): List<CatalogItem> {
        // E.g. 20 items with both flags set give 22 entries: the items, Loading, then Divider;
        // null items skip Loading even when useExtraPage is set, but Divider is still added.
        return buildList<CatalogItem> {
            items?.let { list ->
                addAll(list)

                if (useExtraPage) {
                    add(CatalogItem.Loading)
                }
            }
            if (useFreshPage) {
                add(CatalogItem.Divider)
            }
        }
    }

    override val tabs: List<ContentTab> get() = tabItems

    override val emptyText: String? get() = "Здесь пока нет тайтлов"

    enum class SortOrder {
        NEWEST, GAINING_POPULARITY, POPULAR
    }
}
