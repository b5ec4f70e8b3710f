/*
 * Keeps the PointsItem in items in step with fetchReadingList's result: a non-null result replaces
 * the existing PointsItem or inserts a new one, while a null result removes it.
 */
package home

import home.items.HomeItem

suspend fun HomeViewModel.LoadHistoryCoroutine() {
    val sectionData = fetchReadingList()
    val list = ArrayList(items.value!!)
    val historyIndex = list.indexOfFirst { it is HomeItem.PointsItem }
    val l = items
    if (sectionData != null) {
        val item = HomeItem.PointsItem(sectionData, false)
        if (historyIndex == -1) {
            // A new history section goes right before the grouped items, if any
            val index = list.indexOfFirst { it is HomeItem.GroupedItems }
            // When no GroupedItems exist, the new section is dropped and items keeps its old
            // value.
            if (index != -1) {
                list.add(index, item)
                l.value = list
            }
        } else {
            list[historyIndex] = item
            l.value = list
        }
    } else if (historyIndex != -1) {
        list.removeAt(historyIndex)
        l.value = list
    }
}
