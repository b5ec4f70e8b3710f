/*
 * Loads the folder list through the repository and caches it; a cached or running result is
 * returned first, so refresh reaches the repository only when nothing is cached yet.
 */
package app.ui.cache

import app.chapters.SourceRepository
import kotlinx.coroutines.async
import ru.zenvavo.client.model.media.Folder

class FoldersCache(
    private val repository: SourceRepository,
    private val contentCache: ContentCache
) : CachedData<Folder>() {

    suspend fun getFolders(refresh: Boolean): List<Folder>? {
        val cached = awaitData()
        if (cached != null) {
            return cached
        }
        job = contentCache.scope.async { loadFolders(refresh) }
        return job?.await()
    }

    private suspend fun loadFolders(refresh: Boolean): List<Folder>? {
        val cached = state.value
        if (cached != null) {
            return cached
        }
        val newValue = repository.getFolders(refresh)
        // A null or empty result is not stored, so the next call loads again.
        if (!newValue.isNullOrEmpty()) {
            publish(newValue)
            return newValue
        } else {
            return state.value
        }
    }

    /**
     * Sets the folder list directly, and stateFlow observers see it at once.
     */
    fun publish(folders: List<Folder>) {
        state.value = folders
    }
}
