package home

import ui.history.HistoryViewModel
import media.ChapterItem
import media.MediaItem2

/**
 * For a ChapterItem, passes its id to the repository's delay; unless that throws, sends a
 * DeleteEvent and calls removeTopView for the id.
 */
suspend fun HomeViewModel.DeleteHistoryCoroutine(item: MediaItem2) {
    try {
        if (item is ChapterItem)
            database.syncRepository().delay(item.id)
    } catch (e: Throwable) {
        e.printStackTrace()
        return
    }
    events.send(HistoryViewModel.DeleteEvent(item.id))
    removeTopView(item.id)
}
