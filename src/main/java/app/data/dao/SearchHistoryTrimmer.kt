/*
 * Resolves a search-history entry against any row stored under its mediaId, then runs one of two
 * Room callables in a transaction on the SearchHistoryDao's database. Without a match, the history
 * may afterwards be trimmed row by row.
 */
package app.data.dao

import ru.zenvavo.database.entities.SearchHistoryEntity
import androidx.room.CoroutinesRoom

abstract class SearchHistoryTrimmer {
	open suspend fun trimForEntry(entity: SearchHistoryEntity) = trimBody(entity)

	private suspend fun trimBody(entity: SearchHistoryEntity) {
		val existing = deleteById(entity.mediaId)

		if (existing != null) {
			// The entity takes the stored row's id before the callable receives it.
			entity.id = existing.id
			// Fails with ClassCastException unless the subclass is also a SearchHistoryDao.
			this as SearchHistoryDao
			androidx.room.CoroutinesRoom.execute(database, true, DeleteSearchEntryCallable(this, entity))
		} else {
			this as SearchHistoryDao
			androidx.room.CoroutinesRoom.execute(database, true, SearchHistoryDeleteCallable(this, entity))

			// Only trims once the history holds more than 25 entries
			if ((this@SearchHistoryTrimmer).countEntries() <= 25) {
				return
			} else {
				// A null list skips the loop, and each returned row gets its own transaction.
				persistedMediaId()?.forEach { entry ->
					androidx.room.CoroutinesRoom.execute(database, true, DeleteSearchHistoryCallable(this, entry))
				}
			}
		}
	}

	companion object {
		/** The body of trimForEntry, for the subclass's transaction lambda. */
		@JvmStatic
		suspend fun insertTrimmed(dao: SearchHistoryTrimmer, entity: SearchHistoryEntity) {
			dao.trimBody(entity)
		}
	}

	abstract suspend fun deleteById(mediaId: Int): SearchHistoryEntity?

	abstract suspend fun countEntries(): Int

	abstract suspend fun removeEntryById(entryId: Int)

	abstract suspend fun cleanupEntries()

	abstract suspend fun loadHistory(): List<SearchHistoryEntity>

	abstract suspend fun persistedMediaId(): List<SearchHistoryEntity>?
}
