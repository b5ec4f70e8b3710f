/*
 * Runs ParseLocalMediaCoroutine over real folders under the manga storage root. A title written
 * with saveMediaInfo gets an info.json in its slug folder and is listed back by id and slugUrl. An
 * empty folder beside it is deleted during the scan. After SlugDirectoryDeleter removes the saved
 * title, the scan returns null instead of an empty list.
 */
package app.storage

import java.io.File
import kotlinx.coroutines.runBlocking
import localstore.SlugDirectoryDeleter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenvavo.client.model.media.manga.ExtendedMedia

@RunWith(RobolectricTestRunner::class)
class ParseLocalMediaCoroutineTest {

    @Test
    fun savedTitleIsListedBackIncompleteFoldersArePrunedAndDeletionRemovesIt() {
        val storageManager = StorageProvider(RuntimeEnvironment.getApplication())
        val media = ExtendedMedia(
            7L, "Name", "Имя", null, emptyArray(), "name", "7--name", "/covers/7.png", "manga", "1",
        )
        storageManager.mangaStorage.saveMediaInfo(media, false)
        // Named like a title folder (id, two dashes, slug) but holding no info.json, so the scan
        // is expected to delete it.
        val incomplete = File(storageManager.mangaStorage.rootDirectory, "8--broken").apply { mkdirs() }

        val listed = runBlocking { ParseLocalMediaCoroutine(storageManager).run() }!!

        // The info file lands in getExternalDir("manga", false) under the title's slug folder, the
        // same root the scan reads.
        assertTrue(File(storageManager.getExternalDir("manga", false), "7--name/info.json").exists())
        assertEquals(listOf(7L), listed.map { it.id })
        assertEquals("7--name", listed.single().slugUrl)
        assertFalse(incomplete.exists())

        // Deleting the title removes its folder, and the list no longer holds it.
        SlugDirectoryDeleter(storageManager.mangaStorage, "7--name")()
        // With no titles left on disk the result is null, not an empty list.
        assertNull(runBlocking { ParseLocalMediaCoroutine(storageManager).run() })
    }
}
