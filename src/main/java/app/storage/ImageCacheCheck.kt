/*
 * Deletes the image-cache directory under the app's cache dir; returns true only if it existed as
 * a directory and FileUtils.deleteRecursively reported success.
 */
package app.storage

import files.FileUtils

import java.io.File

class ImageCacheCheck(private val storage: StorageProvider) : () -> Boolean {
    private val dirName: String = "image-cache"

    override fun invoke(): Boolean {
        val path = File(storage.context.cacheDir, dirName)
        return !(!path.exists() || !path.isDirectory) && FileUtils.deleteRecursively(path)
    }
}
