/*
 * Writes a chapter archive into MangaLocalStorage's root in the download layout, then checks that
 * ChapterArchivePages turns it into reader items. Invoking the object returns the item list, or
 * null when no archive exists for the slug.
 */
package localstore

import app.reader.adapter.ReaderItem
import app.storage.StorageProvider
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenvavo.client.model.media.manga.Chapter

@RunWith(RobolectricTestRunner::class)
class ChapterArchivePagesTest {

    private val storage = MangaLocalStorage(StorageProvider(RuntimeEnvironment.getApplication()))

    @Test
    fun localChapterReadsItsZipInPageOrder() {
        // Id 42 matches the entry prefix p42 and the file name; volume "1" and number "3" match
        // the v1-n3 part.
        val chapter = Chapter(42L, "1", "3", "Three")
        val dir = File(storage.rootDirectory, "title-slug").apply { mkdirs() }
        // The download task names entries p<chapterId>-<pageId>; stored out of order here.
        ZipOutputStream(File(dir, "v1-n3-42.zip").outputStream()).use { zip ->
            for (pageId in listOf(10, 2, 7)) {
                zip.putNextEntry(ZipEntry("p42-$pageId"))
                // Each page holds one byte, because only the entry names are checked.
                zip.write(byteArrayOf(pageId.toByte()))
                zip.closeEntry()
            }
        }

        val items = ChapterArchivePages(chapter, null, storage, "title-slug")()!!

        val pages = items.filterIsInstance<ReaderItem.PageItem>()
        // The pages are ordered by numeric id, 2, 7, 10; a text sort of the names would put p42-10
        // first.
        assertEquals(listOf(2L, 7L, 10L), pages.map { it.page.id })
        // Each page URL points into the archive, ending with the file name and the page's own
        // entry after '#'.
        assertTrue(pages.all { it.page.isLocal && it.page.url.startsWith("zip:") && it.page.url.endsWith("v1-n3-42.zip#p42-${it.page.id}") })
        // A chapter item comes after the pages.
        assertTrue(items.last() is ReaderItem.ChapterItem)
    }

    @Test
    fun chapterWithoutArchiveGivesNoPages() {
        // No directory exists for this slug, and the result is null rather than an empty list.
        assertNull(ChapterArchivePages(Chapter(5L, "1", "1", ""), null, storage, "missing-slug")())
    }
}
