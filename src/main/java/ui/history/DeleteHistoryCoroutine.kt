package ui.history

import media.MediaItem2

/**
 * The delete event is sent before the item is removed from the list.
 */
internal suspend fun HistoryViewModel.deleteHistoryCoroutine(deletedItem: MediaItem2) {
    try {
        db.historyDao().delay(deletedItem.id)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // The event is sent and the item removed only after a successful delete
        return
    }
    deleteEvents.send(HistoryViewModel.DeleteEvent(deletedItem.id))
    deleteItem(deletedItem.id)
}
