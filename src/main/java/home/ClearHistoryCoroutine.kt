/*
 * Runs a repository call and, only when it completes without throwing, clears topViews and drops
 * the first PointsItem from items with a toast.
 */
package home

import home.items.HomeItem
import ru.zenvavo.client.model.Toast

suspend fun HomeViewModel.ClearHistoryCoroutine() {
    try {
        database.syncRepository().run()
    } catch (e: Throwable) {
        e.printStackTrace()
        return
    }
    topViews.value = null
    val list = ArrayList(items.value!!)
    val index = list.indexOfFirst { it is HomeItem.PointsItem }
    // Without a PointsItem, items stays unchanged and no toast is sent.
    if (index != -1) {
        list.removeAt(index)
        items.value = list
        events.send(Toast(2, "История очищена."))
    }
}
