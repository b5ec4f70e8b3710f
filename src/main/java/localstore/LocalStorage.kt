/*
 * Base for per-media-type storage under an external directory chosen by mediaType. It writes a
 * download's info.json, holding the media, its error flag and the current time, into a subfolder
 * named by the media's slug.
 */
package localstore

import app.storage.StorageProvider
import app.util.ensureSubDir
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.client.storage.model.LocalDownload
import java.io.File
import java.io.FileOutputStream

abstract class LocalStorage(private val storageManager: StorageProvider) {
    abstract val mediaType: String

    /**
     * The getter asks the storage provider again on each access, so callers always see its current
     * directory.
     */
    val rootDirectory: File
        get() = storageManager.getExternalDir(mediaType, false)

    fun saveMediaInfo(extendedMedia: ExtendedMedia, error: Boolean) {
        val dir = extendedMedia.slugUrl
        val object_ = LocalDownload(
            extendedMedia,
            error,
            System.currentTimeMillis(),
            -1
        ).toJson().toString()
        writeFile(dir, "info.json", object_)
    }

    fun writeFile(slug: String, filename: String, body: String) {
        File(rootDirectory.ensureSubDir(slug), filename).apply {
            // If the file already exists, createNewFile leaves it, and the stream opened next
            // truncates it, so the old content is replaced.
            createNewFile()
            FileOutputStream(this).use {
                // Kotlin's toByteArray encodes in UTF-8.
                it.write(body.toByteArray())
            }
        }
    }
}
