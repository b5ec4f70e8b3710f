package app.downloads

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import branch.LocalChapterBranch
import kotlinx.coroutines.runBlocking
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
import ru.zenvavo.client.storage.model.LocalChapter

/** Downloads (issue 30): chapters picked as the title page's download buttons pick them, downloaded by the service, listed offline. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {

    @Test
    fun twoChaptersAreDownloadedByTheServiceAndListed() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            val app = ApplicationProvider.getApplicationContext<LibApp>()
            val component = app.generatedComponent() as AppComponent
            val repo = component.dataSourceProvider.get()
            val media = Media("Переправа через драконью реку", "", "dragon-river-crossing", "", "", "manga", "1", 1L)
            val details = runBlocking { repo.loadExtended(media, false) }!!
            val chapters = runBlocking { repo.loadChapters(media.slugUrl, media.model, media.source, null) }!!
            val manager = component.downloadManagerProvider.get()
            manager.enqueue(details, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapters[0]), null)))
            manager.enqueue(details, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapters[1]), null)))
            // Android starts the service the manager asked for.
            Robolectric.buildService(DownloadService::class.java, shadowOf(app as Application).nextStartedService).create()
            for (i in 0 until 20) { StartHarness.settle(500); if (manager.queue.isEmpty()) break }

            val dir = app.getExternalFilesDir("manga")!!.resolve("dragon-river-crossing")
            assertTrue(dir.resolve("v1-n1-1.zip").length() > 0 && dir.resolve("v1-n2-2.zip").length() > 0)
            assertTrue(dir.resolve("chapters.json").readText().let { "\"id\":1" in it.replace(" ", "") && "\"id\":2" in it.replace(" ", "") })
            StartHarness.open(activity, "downloads")
            assertTrue(StartHarness.texts(activity.window.decorView).contains("Переправа через драконью реку"))
        } finally {
            server.stop()
        }
    }
}
