package app.data.dao

import database.Coroutines
import home.RequestBody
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
                val chatRepository = repository as ChatRepository
                val saveCallable = SaveHistoryCallable(chatRepository, chapter)
                Coroutines.execute(chatRepository.database, saveCallable)
            } else {
                val chatRepository = repository as ChatRepository
                val sendAction = SendAction(chatRepository, chapter)
                Coroutines.execute(chatRepository.database, sendAction)
            }
        }
    }

    abstract suspend fun fetchList(key: String): List<ChapterItem>

    abstract suspend fun run()

    abstract suspend fun delay(millis: Long)

    abstract fun execute(key: String, body: RequestBody): Any?
}
