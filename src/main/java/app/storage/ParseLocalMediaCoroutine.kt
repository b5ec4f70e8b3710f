/*
 * Builds LocalMedia entries for each subdirectory of the manga storage root, loading them one at a
 * time on Dispatchers.IO.
 */
package app.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import localstore.LocalMediaLoader
import ru.zenvavo.client.storage.model.LocalMedia

class ParseLocalMediaCoroutine(private val storageManager: StorageProvider) {
    suspend fun run(): ArrayList<LocalMedia>? {
        val storage = storageManager.mangaStorage
        val mutableList = ArrayList<LocalMedia>()
        // A subdirectory whose loader returns null is skipped. If the root cannot be listed, null
        // is returned.
        storage.rootDirectory.listFiles()?.map { child ->
            if (child.isDirectory) {
                val media = withContext(Dispatchers.IO) {
                    LocalMediaLoader(storageManager.mangaStorage, child)()
                } ?: return@map
                mutableList.add(media)
            }
        } ?: return null
        // An empty result also returns null, so callers cannot tell it apart from an unlistable
        // root.
        return if (mutableList.isNotEmpty()) mutableList else null
    }
}
