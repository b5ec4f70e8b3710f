/*
 * Removes a manga's slug folder and all its contents, and does nothing when that path is missing
 * or is not a directory.
 */
package localstore

import java.io.File

class SlugDirectoryDeleter(private val storage: MangaLocalStorage, private val slug: String) :
    () -> Unit {
    override fun invoke() {
        val slugDirectory = File(storage.rootDirectory, slug)
        if (slugDirectory.exists() && slugDirectory.isDirectory) slugDirectory.deleteRecursively()
    }
}
