/*
 * Builds a history entity from a tapped chip's media, year and status and hands it to the DAO's
 * trimForEntry. The last field is the current time in epoch milliseconds as a string. Unlike clear
 * and delete, this does not reload history afterwards.
 */
package app.ui.search

import app.ui.search.items.SearchItem
import java.util.Date
import ru.zenvavo.database.entities.SearchHistoryEntity

suspend fun SearchViewModel.createHistory(item: SearchItem.ChipItem) {
    db.searchHistoryDao().trimForEntry(
        SearchHistoryEntity(
            item.media.hashId,
            item.media.name,
            item.media.imageUrl,
            item.media.slugUrl,
            item.media.type,
            item.media.model,
            item.media.rating,
            item.media.source,
            item.media.id,
            item.year,
            item.status,
            Date().time.toString()
        )
    )
}
