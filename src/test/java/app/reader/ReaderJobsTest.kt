package app.reader

import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.reader.ReaderActivity

/** The reader (issue 29), opened with the intent a title page's chapter builds. */
@RunWith(RobolectricTestRunner::class)
class ReaderJobsTest {

    private fun pager(v: View): ViewPager2? =
        v as? ViewPager2 ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pager(g.getChildAt(it)) } }

    @Test
    fun pagedReaderShowsThePagesAndReachesTheNextChapter() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            val component = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
            val media = Media("Переправа через драконью реку", "", "dragon-river-crossing", "", "", "manga", "1", 1L)
            val chapters = runBlocking { component.dataSourceProvider.get().loadChapters(media.slugUrl, media.model, media.source, null) }!!
            val intent = ReaderActivity.IntentBuilder(activity, media).apply { setChapter(chapters[0]) }.intent
            val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
            StartHarness.settle()
            val root = reader.window.decorView
            val pager = pager(root)!!
            val seen = ArrayList<String>()
            repeat(7) {
                pager.currentItem = pager.currentItem + 1
                StartHarness.settle(800)
                seen += StartHarness.texts(root)
            }
            // The pages load from the replacement's image servers; paging reaches the chapter's end and the next chapter's pages follow it.
            assertFalse(seen.any { it.startsWith("Failed to load image") })
            assertTrue(seen.contains("Конец 1 главы") && seen.contains("Chapter 2") && pager.adapter!!.itemCount > pager.currentItem + 1)
        } finally {
            server.stop()
        }
    }
}
