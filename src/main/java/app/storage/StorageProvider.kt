/*
 * Gives access to app storage: the pages cache, built when the provider is constructed; manga
 * storage, created on first use; external files dirs; and clearing of the image cache.
 */
package app.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.content.Context

import localstore.MangaLocalStorage

import java.io.File

class StorageProvider( val context: Context) {
    val pagesCache = PagesCache(context)

    private val mangaStorageLazy = lazy { MangaLocalStorage(this) }
    val mangaStorage by mangaStorageLazy

    fun getExternalDir(dir: String, ensure: Boolean): File {
        // Falls back to a subdir of filesDir when no external files dir is available; with ensure
        // set, missing dirs are created and the result of mkdirs is ignored.
        val targetDir = context.getExternalFilesDir(dir) ?: File(context.filesDir, dir)
        if (ensure && !targetDir.exists())
            targetDir.mkdirs()

        return targetDir
    }

    /**
     * Only "manga" is supported; any other model throws IllegalArgumentException.
     */
    fun getStorageForModel(model: String): MangaLocalStorage = when (model) {
        "manga" -> mangaStorage
        else -> throw IllegalArgumentException("Model $model is not supported")
    }

    /** Deletes the disk cache of images (Glide's "image-cache" folder under cacheDir); true when it was deleted. */
    suspend fun clearImageCache() = withContext(Dispatchers.IO) { ImageCacheCheck(this@StorageProvider)() }
}
