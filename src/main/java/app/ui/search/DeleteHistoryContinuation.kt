/*
 * Removes the history entry matching the media's hashId, then reloads history with clear set.
 */
package app.ui.search

import ru.zenvavo.client.model.media.Media

suspend fun SearchViewModel.deleteHistory(media: Media) {
    db.searchHistoryDao().removeEntryById(media.hashId)
    loadHistory(true)
}
