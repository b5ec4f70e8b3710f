/*
 * Checks that a page written with savePage can be read back by its URL from a new PagesCache built
 * on the same application context. It also checks that getPage returns null for a URL that was
 * never saved and for an entry whose file was deleted after saving.
 */
package app.storage

import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PagesCacheTest {

    @Test
    fun savedPageIsServedByUrlAndSurvivesReopening() {
        val context = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1/img/page/5/1.png"
        runBlocking { PagesCache(context).savePage(url, Buffer().write(byteArrayOf(1, 2, 3))) }

        // A new cache over the same folder reads the saved journal.
        val cache = PagesCache(context)
        assertArrayEquals(byteArrayOf(1, 2, 3), cache.getPage(url)!!.readBytes())
        // Page 2 of the same chapter was never saved, so no entry matches it.
        assertNull(cache.getPage("http://127.0.0.1/img/page/5/2.png"))
    }

    @Test
    fun entryWhoseFileVanishedIsDropped() {
        val cache = PagesCache(RuntimeEnvironment.getApplication())
        val url = "http://127.0.0.1/img/page/6/1.png"
        val file = runBlocking { cache.savePage(url, Buffer().write(byteArrayOf(9))) }
        // The cache still holds the entry while its file is gone, and getPage must notice this.
        file.delete()
        assertNull(cache.getPage(url))
    }
}
