package app.tabtop

import app.catalog.item.CatalogItem
import app.client.SettingsStore
import app.model.sort.SortType
import app.ui3.SingleLiveEvent
import content.ContentTabViewModel
import content2.RemoteSource
import content2.SourceTypes
import java.io.Serializable
import ru.mangalib.lite.R

class TopViewsViewModel(
    val remoteSource: RemoteSource,
    val flowPreferences: SettingsStore,
) : ContentTabViewModel<CatalogItem.MediaItem2, CatalogItem>() {

    /**
     * Tab ids equal their list positions 0..2, and pager positions index this list.
     */
    val tabItems: List<ContentTab> = buildList {
        add(
            ContentTab(
                id = 0,
                titleRes = R.string.novelties,
                constant = "0",
            )
        )
        add(
            ContentTab(
                id = 1,
                titleRes = R.string.gaining_popularity,
                constant = "1",
            )
        )
        add(
            ContentTab(
                id = 2,
                titleRes = R.string.popular,
                constant = "2",
            )
        )
    }

    val sortOrderFlow = SingleLiveEvent(SortOrder.NEWEST)

    /**
     * Throws at construction if the stored preference matches no SortType key.
     */
    val selectedSortFlow = SingleLiveEvent(
        SortType.values().find { it.key == flowPreferences.currentlyReading.get() }!!
    )

    init {
        // Loading starts when the view model is created, before any fragment observes.
        launchLoad(this)
    }

    override suspend fun fetchPage(offset: Int, limit: Int): Serializable? {
        return remoteSource.comicsApi.loadTopViews(
            sourceId = SourceTypes.getDefaultSourceType().id,
            sort = selectedSortFlow.value?.key ?: flowPreferences.currentlyReading.get(),
            limit = limit,
            offset = offset
        )
    }

    override fun filterItems(
        items: MutableList<CatalogItem>?,
        useFreshPage: Boolean,
        useExtraPage: Boolean
    ): List<CatalogItem> {
        // Loading is added only with non-null items. Divider always comes last, even for null
        // items. For example, [a, b] with both flags gives [a, b, Loading, Divider].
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

    override fun getTabs() = tabItems

    override val emptyText = "Здесь пока нет тайтлов"

    enum class SortOrder {
        NEWEST, GAINING_POPULARITY, POPULAR
    }
}
