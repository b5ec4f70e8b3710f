/*
 * Declares a suspendable chapter store. By default, send looks a chapter up by id and then runs
 * one of two Room callables in a transaction, depending on whether the chapter was found.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import media.ChapterItem

abstract class SyncRepository {

    abstract suspend fun fetchItem(id: Long): ChapterItem?

    open suspend fun send(chapter: ChapterItem) {
        sendOrDelay(this, chapter)
    }

    companion object {

        @JvmStatic
        suspend fun sendOrDelay(repository: SyncRepository, chapter: ChapterItem) {
            val existing = repository.fetchItem(chapter.id)
            if (existing == null) {
                val chatRepository = repository as MangaHistoryDao
                val saveCallable = SaveHistoryCallable(chatRepository, chapter)
                CoroutinesRoom.execute(chatRepository.database, true, saveCallable)
            } else {
                val chatRepository = repository as MangaHistoryDao
                val sendAction = ImageServerDeleteCallable(chatRepository, chapter)
                CoroutinesRoom.execute(chatRepository.database, true, sendAction)
            }
        }
    }

    abstract suspend fun fetchList(key: String): List<ChapterItem>

    abstract suspend fun run()

    abstract suspend fun delay(millis: Long)

    abstract suspend fun execute(key: String): List<ChapterItem>
}
