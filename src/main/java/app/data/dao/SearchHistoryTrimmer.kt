package app.data.dao

import ru.zenvavo.database.entities.SearchHistoryEntity
import t1.e_2

abstract class SearchHistoryTrimmer {
	open suspend fun trimForEntry(entity: SearchHistoryEntity) {
		// A hit reuses its id, so the row for this mediaId is updated rather than added twice.
		val existing = deleteById(entity.mediaId)

		if (existing != null) {
			entity.id = existing.id
			this as SearchHistoryTrimmerImpl
			e_2.g(database, SearchHistoryUpdateTask(this, entity))
		} else {
			// Trimming runs only after an insert, never after an update.
			this as SearchHistoryTrimmerImpl
			e_2.g(database, SearchHistoryInsertTask(this, entity))

			// Only trims once the history holds more than 25 entries
			if ((this@SearchHistoryTrimmer).countEntries() <= 25) {
				return
			} else {
				// Every returned entry is deleted; null deletes nothing.
				persistedMediaId()?.forEach { entry ->
					e_2.g(database, SearchHistoryDeleteTask(this, entry))
				}
			}
		}
	}

	abstract suspend fun deleteById(mediaId: Int): SearchHistoryEntity?

	abstract suspend fun countEntries(): Int

	abstract suspend fun removeEntryById(entryId: Int)

	abstract suspend fun cleanupEntries()

	abstract suspend fun loadHistory(): List<SearchHistoryEntity>

	abstract suspend fun persistedMediaId(): List<SearchHistoryEntity>?
}
