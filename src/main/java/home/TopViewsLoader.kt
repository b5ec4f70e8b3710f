package home

import content2.SourceTypes
import home.items.HomeItem
import home.items.HomeItem.GroupedItems

suspend fun HomeViewModel.loadTopViews(id: String) {
    val item = (remoteSource.api.loadCurrentlyReading(
        SourceTypes.defaultSourceType.id, id
    ) as? HomeItem)

    if (item != null) {

        // Requires the feed to be loaded. The fetched item takes the grouped top-views slot;
        // without one, nothing changes.
        val toMutableList = items.value!!.toMutableList()

        val index = items.value!!.indexOfFirst { it is GroupedItems }
        if (index == -1) return
        toMutableList[index] = item
        items.value = toMutableList
    }
}
