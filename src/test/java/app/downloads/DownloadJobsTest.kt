package app.downloads

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.di.AppComponent
import branch.LocalChapterBranch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness
import ru.zenvavo.client.download.service.DownloadService
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.storage.model.LocalChapter
import ru.zenvavo.ui.reader.ReaderActivity
import java.io.File

/** Downloads (issue 30): chapters picked as the title page's download buttons pick them, downloaded by the service. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {
    private val media = Media("Переправа через драконью реку", "", "dragon-river-crossing", "", "", "manga", "1", 1L)
    private lateinit var chapters: List<Chapter>

    /** Enqueues the first two chapters one by one, as the chapter rows' download buttons do; Android starts the service asked for. */
    private fun downloadTwoChapters(): File {
        val app = ApplicationProvider.getApplicationContext<LibApp>()
        val component = app.generatedComponent() as AppComponent
        val repo = component.dataSourceProvider.get()
        val details = runBlocking { repo.loadExtended(media, false) }!!
        chapters = runBlocking { repo.loadChapters(media.slugUrl, media.model, media.source, null) }!!
        val manager = component.downloadManagerProvider.get()
        for (chapter in chapters.take(2)) manager.enqueue(details, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapter), null)))
        Robolectric.buildService(DownloadService::class.java, shadowOf(app as Application).nextStartedService).create()
        for (i in 0 until 20) { StartHarness.settle(500); if (manager.queue.isEmpty()) break }
        return app.getExternalFilesDir("manga")!!.resolve("dragon-river-crossing")
    }

    @Test
    fun twoChaptersAreDownloadedByTheServiceAndListed() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            val dir = downloadTwoChapters()
            assertTrue(dir.resolve("v1-n1-1.zip").length() > 0 && dir.resolve("v1-n2-2.zip").length() > 0)
            assertTrue(dir.resolve("chapters.json").readText().replace(" ", "").let { "\"id\":1" in it && "\"id\":2" in it })
            StartHarness.open(activity, "downloads")
            assertTrue(StartHarness.texts(activity.window.decorView).contains("Переправа через драконью реку"))
        } finally {
            server.stop()
        }
    }

    private fun pager(v: View): ViewPager2? =
        v as? ViewPager2 ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pager(g.getChildAt(it)) } }

    @Test
    fun aDownloadedChapterReadsWithTheServerGone() {
        val server = StartHarness.startServer()
        val activity: Activity
        try {
            activity = StartHarness.startApp()
            downloadTwoChapters()
        } finally {
            server.stop()
        }
        val intent = ReaderActivity.IntentBuilder(activity, media).apply { setChapter(chapters[0]); setLocal(true, 1) }.intent
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        StartHarness.settle()
        val pager = pager(reader.window.decorView)!!
        val seen = ArrayList<String>()
        repeat(3) { pager.currentItem = pager.currentItem + 1; StartHarness.settle(800); seen += StartHarness.texts(reader.window.decorView) }
        // Both chapters' pages and ends come from the ZIPs.
        assertTrue(pager.adapter!!.itemCount == 14)
        assertFalse(seen.any { it.startsWith("Failed to load image") })
    }
}
