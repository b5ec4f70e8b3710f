/*
 * Serves the top-titles catalog as three tabs, fetching pages of titles from the catalog API's top
 * endpoint for the selected period and turning them into rows. The period starts from the key
 * saved in FlowPreferences. If selectedPeriod ever holds no value, the saved key is read again for
 * the request. Loading starts in init, after the tabs and period properties above it are set.
 */
package ru.zenvavo.ui.catalog.top

import items.CatalogItem
import livedata.StateLiveData
import prefs.FlowPreferences
import remote.CatalogConstants
import remote.RemoteSource
import ru.mangalib.lite.R
import sorting.Period
import tabbed.TabbedCatalogViewModel

class TopViewsViewModel(
    val remoteSource: RemoteSource,
    val flowPreferences: FlowPreferences
) :
    TabbedCatalogViewModel<CatalogItem.Title, CatalogItem>() {

    enum class TopViewsPeriod {
        NEWEST,
        GAINING_POPULARITY,
        POPULAR
    }


    /**
     * Each tab pairs its position with a string resource and a key equal to that position written
     * as text.
     */
    val tabs = buildList<TabbedCatalogViewModel<CatalogItem.Title, CatalogItem>.Tab> {
        add(Tab(0, titleRes = R.string.novelties, key = "0"))
        add(Tab(1, titleRes = R.string.gaining_popularity, key = "1"))
        add(Tab(2, titleRes = R.string.popular, key = "2"))
    }

    val sortMode = StateLiveData(TopViewsPeriod.NEWEST)

    // The stored period must match one of the known periods
    val selectedPeriod = StateLiveData(Period.values().firstOrNull {
        // When no Period key equals the saved value, the !! throws and the view model cannot be
        // created.
        it.key == flowPreferences.topPeriod().get()
    }!!)

    init {
        loadData()
    }

    override fun getTabs(): List<TabbedCatalogViewModel<CatalogItem.Title, CatalogItem>.Tab> {
        return tabs
    }

    override suspend fun fetchPage(page: Int, pageSize: Int): Pair<List<CatalogItem.Title>, Boolean> {
        return remoteSource.catalogApi().getTop(
            CatalogConstants.PAGE_SIZE,
            selectedPeriod.value?.key ?: flowPreferences.topPeriod().get(),
            pageSize, page
        )
    }

    override fun buildItems(
        data: List<CatalogItem.Title>?,
        hasNext: Boolean,
        needToAppendFooter: Boolean
    ): List<CatalogItem> {
        val mainItems = buildList {
            data?.let {
                addAll(it)
                if (needToAppendFooter) add(CatalogItem.Footer)
            }
            if (hasNext) add(CatalogItem.Loading)
        }

        return mainItems
    }

    override fun getEmptyText(): String {
        return "Здесь пока нет тайтлов"
    }

}
