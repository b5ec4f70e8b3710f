/*
 * Exercises chapter downloads end to end. Chapters are enqueued either through the app's download
 * manager directly or through the title page's buttons and download sheet. The DownloadService is
 * then run, and the tests check the ZIPs and chapters.json written under the app's external
 * "manga" folder. They also cover the downloads screen's list, sort, search and cancel, the
 * notification's cancel-all action, and reading a downloaded chapter after the server has stopped.
 * Robolectric does not run a service the app asks to start, so runService builds it from the
 * recorded intent and settles until the manager's queue is empty. Each test starts its own stub
 * server and stops it in a finally block.
 */
package app.downloads

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import ru.mangalib.lite.R
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.di.AppComponent
import app.util.ThemeUtils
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

/** Downloads: chapters picked as the title page's download buttons pick them, downloaded by the service. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {
    /**
     * The seed title of site "1" with id 1; its slugUrl names the folder its files are written to.
     */
    private val media = Media("Переправа через драконью реку", "", "dragon-river-crossing", "", "", "manga", "1", 1L)
    /**
     * Set by downloadChapters and read later by the reader test to open the first chapter.
     */
    private lateinit var chapters: List<Chapter>
    private val app get() = ApplicationProvider.getApplicationContext<LibApp>()
    private val manager get() = (app.generatedComponent() as AppComponent).downloadManagerProvider.get()

    /** Enqueues the title's first [count] chapters one by one, as the chapter rows' download buttons do; Android starts the service asked for. */
    private fun downloadChapters(title: Media = media, count: Int = 2, run: Boolean = true): File {
        // Blocks on the data source for the title's details and chapter list, then enqueues each
        // of the first count chapters as its own request, as a row's download button does.
        val repo = (app.generatedComponent() as AppComponent).dataSourceProvider.get()
        val details = runBlocking { repo.loadExtended(title, false) }!!
        chapters = runBlocking { repo.loadChapters(title.slugUrl, title.model, title.source, null) }!!
        for (chapter in chapters.take(count)) manager.enqueue(details, arrayListOf(LocalChapterBranch(LocalChapter.fromChapter(chapter), null)))
        if (run) runService()
        // The folder under the external "manga" directory named by the title's slug, where its
        // files are written.
        return app.getExternalFilesDir("manga")!!.resolve(title.slugUrl)
    }

    /** Android starts the service the app asked for; the queue runs until it is empty. */
    private fun runService() {
        // nextStartedService takes the intent the app passed when starting the service; create()
        // then runs the service's onCreate.
        Robolectric.buildService(DownloadService::class.java, shadowOf(app).nextStartedService).create()
        // Settles up to 30 rounds of 500 ms, about 15 seconds, and stops early once the queue is
        // empty.
        for (i in 0 until 30) { StartHarness.settle(500); if (manager.queue.isEmpty()) break }
    }

    private fun all(activity: Activity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return (activity as FragmentActivity).supportFragmentManager.fragments.flatMap(::walk)
    }

    /** The downloads screen, opened from the drawer. */
    private fun downloads(activity: Activity): View {
        StartHarness.open(activity, "downloads")
        // first() throws if the downloads fragment has not been added.
        return all(activity).first { it is app.downloads.DownloadsFragment }.requireView()
    }

    /**
     * Climbs from the matched text through its ancestors to the first one containing an options
     * button, taken as the title's row.
     */
    private fun row(screen: View, text: String): View = home.Screens.find(screen, text)!!.let { t ->
        generateSequence(t as View) { it.parent as? View }.first { it.findViewById<View>(R.id.button_options) != null }
    }

    /** Starts the program and opens the title's page from Home, on its chapters tab. */
    private fun openChaptersTab(): Activity {
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "home")
        home.Screens.tap(activity.window.decorView, media.name)
        // Waits 1.5 seconds for the title page, then switches its pager to the item at index 1.
        StartHarness.settle(1500)
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        StartHarness.settle()
        return activity
    }

    /** The chapter's row on the title page's chapters tab. */
    private fun chapterRow(activity: Activity, name: String): View {
        // Scrolls to each position in turn and settles so its view holder is bound, returning the
        // first row that shows the name; throws if none does.
        val list = all(activity).filterIsInstance<preview.PreviewChaptersFragment>().first().getRecyclerView()
        return (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { home.Screens.find(it, name) != null }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aChapterDownloadedFromItsRowShowsAsDownloaded() {
        val server = StartHarness.startServer()
        try {
            val activity = openChaptersTab()
            // Right after the tap and before the service runs, the row must already show its
            // progress indicator.
            chapterRow(activity, "Volume 1 chapter 3").findViewById<View>(R.id.button_download).performClick()
            StartHarness.settle(300)
            // While it waits or runs, the row shows its progress.
            assertTrue(chapterRow(activity, "Volume 1 chapter 3").findViewById<View>(R.id.progressIndicator).isShown)
            runService()
            StartHarness.settle()
            // Done: the progress goes, the download button shows the finished state (blue).
            val row = chapterRow(activity, "Volume 1 chapter 3")
            // The expected tint is the colour the theme's blue attribute resolves to for this
            // activity.
            val blue = ThemeUtils.resolveThemeAttr(activity, R.attr.blue)
            assertTrue(!row.findViewById<View>(R.id.progressIndicator).isShown
                && row.findViewById<com.google.android.material.button.MaterialButton>(R.id.button_download).iconTint!!.defaultColor == blue)
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun twoChaptersAreDownloadedByTheServiceAndListed() {
        val server = StartHarness.startServer()
        try {
            val activity = openChaptersTab()
            // The download buttons of chapters 3 and 4 on the title page's chapters tab.
            for (name in listOf("Volume 1 chapter 3", "Volume 1 chapter 4")) {
                chapterRow(activity, name).findViewById<View>(R.id.button_download).performClick()
                StartHarness.settle(300)
            }
            runService()
            val dir = app.getExternalFilesDir("manga")!!.resolve(media.slugUrl)
            // Each of the two chapters leaves its own non-empty ZIP. chapters.json must name both
            // ids, with spaces removed so its formatting does not matter.
            assertTrue(dir.resolve("v1-n3-3.zip").length() > 0 && dir.resolve("v1-n4-4.zip").length() > 0)
            assertTrue(dir.resolve("chapters.json").readText().replace(" ", "").let { "\"id\":3" in it && "\"id\":4" in it })
            downloads(activity)
            assertTrue(home.Screens.listTexts(all(activity).first { it is app.downloads.DownloadsFragment }).contains(media.name))
        } finally {
            server.stop()
        }
    }

    @Test
    fun downloadSheetOnTheTitlePageDownloadsItsChapters() {
        val server = StartHarness.startServer()
        try {
            StartHarness.signIn(server, "reader_anna")
            val activity = StartHarness.startApp()
            StartHarness.open(activity, "home")
            home.Screens.tap(activity.window.decorView, media.name)
            StartHarness.settle(1500)
            // The page's options button opens a popup; its "Download" entry opens the sheet tagged
            // DownloadBottomSheet, whose views are in the dialog's window.
            activity.findViewById<View>(R.id.button_options).performClick()
            StartHarness.settle(500)
            home.Screens.tap(shadowOf(app).latestPopupWindow.contentView, "Download")
            val sheet = (all(activity).first { it.tag == "DownloadBottomSheet" } as DialogFragment).dialog!!.window!!.decorView
            // Storage permissions are granted in the shadow application before the sheet's
            // download button is pressed.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The title has two translations: the second one is picked.
            home.Screens.tap(sheet, "Бумажный журавль")
            sheet.findViewById<View>(R.id.button_download).performClick()
            StartHarness.settle(500)
            runService()
            val zips = app.getExternalFilesDir("manga")!!.resolve(media.slugUrl).list()!!.filter { it.endsWith(".zip") }
            // Chapters 1 and 2 in the picked translation, the others in the one that has them.
            assertTrue(zips.toString(), zips.size == 5 && "v1-n1-1-b2.zip" in zips && "v1-n2-2-b2.zip" in zips)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aTitleIsDeletedFromTheDownloads() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            val dir = downloadChapters()
            val screen = downloads(activity)
            row(screen, media.name).findViewById<View>(R.id.button_options).performClick()
            StartHarness.settle(500)
            // Removing from the device asks for confirmation; after confirming, the title's folder
            // must be gone and the screen must show its empty text.
            home.Screens.tap(shadowOf(app).latestPopupWindow.contentView, "Remove from device")
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            StartHarness.settle()
            assertFalse(dir.exists())
            assertTrue(StartHarness.texts(screen).toString(), "Нет загруженных тайтлов" in StartHarness.texts(screen))
        } finally {
            server.stop()
        }
    }

    @Test
    fun downloadsAreSortedByName() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            // One chapter each of two titles, the second being seed title 2.
            downloadChapters(count = 1)
            downloadChapters(Media("Тихая кухня", "", "quiet-kitchen", "", "", "manga", "1", 2L), 1)
            val screen = downloads(activity)
            val titles = listOf(media.name, "Тихая кухня")
            val list = { home.Screens.listTexts(all(activity).first { it is app.downloads.DownloadsFragment }).filter { it in titles } }
            // Newest first, then by name from А to Я.
            assertEquals(titles.reversed(), list())
            // The first toolbar button opens the sort sheet, found by its tag.
            screen.findViewById<ViewGroup>(R.id.layout_toolbar_buttons).getChildAt(0).performClick()
            StartHarness.settle(800)
            val sheet = (all(activity).first { it.tag == "ControlsBottomSheet" } as DialogFragment).dialog!!.window!!.decorView
            home.Screens.tap(sheet, "По названию (А-Я)")
            assertEquals(titles, list())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aQueuedDownloadIsCancelled() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            // With run false the service never runs, so the chapters stay queued and the screen
            // shows them under "Очередь"; cancelling the title must empty the manager's queue and
            // drop its row.
            downloadChapters(run = false)
            val screen = downloads(activity)
            assertTrue("Очередь" in StartHarness.texts(screen))
            row(screen, media.name).findViewById<View>(R.id.button_cancel).performClick()
            StartHarness.settle()
            assertTrue(manager.queue.isEmpty())
            assertFalse(StartHarness.texts(screen).toString(), media.name in StartHarness.texts(screen))
        } finally {
            server.stop()
        }
    }

    @Test
    fun allDownloadsAreCancelledFromTheNotification() {
        val server = StartHarness.startServer()
        try {
            StartHarness.startApp()
            // Five chapters of one title and three of the other are queued before the service
            // starts.
            downloadChapters(count = 5, run = false)
            val kitchen = downloadChapters(Media("Тихая кухня", "", "quiet-kitchen", "", "", "manga", "1", 2L), 3, run = false)
            // The server is set to hold pages before the service starts, and released after the
            // cancel has been delivered.
            server.holdPages(true)
            val service = Robolectric.buildService(DownloadService::class.java, shadowOf(app).nextStartedService).create()
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            var cancelAll: PendingIntent? = null
            // Polls up to 1000 times with a 10 ms sleep, about 10 seconds, for the latest
            // notification to carry a second action; that action's intent is used as cancel-all.
            for (i in 0 until 1000) {
                cancelAll = notifications.allNotifications.lastOrNull()?.actions?.getOrNull(1)?.actionIntent
                if (cancelAll != null) break
                Thread.sleep(10)
            }
            // The action's saved intent is delivered to the same service instance through
            // startCommand with flags 0 and start id 2.
            service.withIntent(shadowOf(cancelAll!!).savedIntent).startCommand(0, 2)
            server.holdPages(false)
            StartHarness.settle()
            assertTrue(manager.queue.isEmpty())
            // list() returns null when the folder does not exist, which also counts as no ZIPs.
            assertTrue((kitchen.list()?.count { it.endsWith(".zip") } ?: 0) == 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aSearchThatMatchesNothingSaysSo() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            downloadChapters()
            val screen = downloads(activity)
            // The query names a seed title that was never downloaded, and submitting it must leave
            // the list empty with its "nothing found" text.
            screen.findViewById<SearchView>(R.id.searchView).setQuery("Звёздный", true)
            StartHarness.settle()
            assertTrue(StartHarness.texts(screen).toString(), "Ничего не найдено" in StartHarness.texts(screen))
        } finally {
            server.stop()
        }
    }

    /**
     * Depth-first search of the view tree for the first ViewPager2, or null.
     */
    private fun pager(v: View): ViewPager2? =
        v as? ViewPager2 ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pager(g.getChildAt(it)) } }

    @Test
    fun aDownloadedChapterReadsWithTheServerGone() {
        val server = StartHarness.startServer()
        // Declared outside the try so that the activity is still usable after the server is
        // stopped in finally.
        val activity: Activity
        try {
            activity = StartHarness.startApp()
            downloadChapters()
        } finally {
            server.stop()
        }
        // The reader opens on the first downloaded chapter, with local reading switched on.
        val intent = ReaderActivity.IntentBuilder(activity, media).apply { setChapter(chapters[0]); setLocal(true, 1) }.intent
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        StartHarness.settle()
        val pager = pager(reader.window.decorView)!!
        val seen = ArrayList<String>()
        // Advances the pager three times, settling 800 ms each time, and collects every text shown
        // along the way.
        repeat(3) { pager.currentItem = pager.currentItem + 1; StartHarness.settle(800); seen += StartHarness.texts(reader.window.decorView) }
        // Both chapters' pages and ends come from the ZIPs.
        assertTrue(pager.adapter!!.itemCount == 14)
        assertFalse(seen.any { it.startsWith("Failed to load image") })
    }
}
