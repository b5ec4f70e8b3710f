/*
 * Runs the whole app in Robolectric for the Home tab, the drawer's reading history and the top
 * views, each against an ApiServer stub started for one test and stopped after it. Screens are
 * opened through StartHarness, then read and driven with the Screens helpers. Those helpers scroll
 * lists row by row so that every row is bound before it is read, and they settle after each tap.
 * History entries are written straight into the app's database with Screens.read before the screen
 * shows them, in place of a real reading session.
 */
package home

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import home.Screens.listTexts
import home.Screens.tap
import home.Screens.top
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import apistub.ApiServer

/** The Home tab's feed, the reading history and the top views, from the start. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private lateinit var server: ApiServer

    /**
     * A new stub for each test, so no test sees another's changes.
     */
    @Before fun start() { server = StartHarness.startServer() }
    @After fun stop() = server.stop()

    /**
     * Starts a fresh app and opens the home route on it.
     */
    private fun home(): FragmentActivity = (StartHarness.startApp() as FragmentActivity).also { StartHarness.open(it, "home") }

    @Test
    fun feedShowsItsSections() {
        val texts = listTexts(top(home()))
        // A missing section is named in the failure message.
        for (section in listOf("Последние коллекции", "Топ активных недели", "Новинки", "Последние обновления", "Popular"))
            assertTrue(section, section in texts)
        assertTrue("Переправа через драконью реку" in texts)
    }

    @Test
    fun pullToRefreshShowsReadingToContinue() {
        val activity = home()
        // Written after the feed has loaded; the test expects the refresh to bring it in.
        Screens.read(1, "Переправа через драконью реку", "1--ryuu-no-watashi", 101, "1")
        // The pull's release runs the layout's refresh listener at the end of an animation that
        // Robolectric does not draw: the test hands the pull to that listener.
        val swipe = top(activity).requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Lets the reload that the refresh started finish before the list is read.
        StartHarness.settle()
        assertTrue("Продолжить читать" in listTexts(top(activity)))
        // The section's row continues the chapter in the reader.
        Screens.tapInList(top(activity), "Chapter 1 — 3 из 10")
        // Robolectric records the started intent without launching the reader, so only its target
        // class is checked.
        assertEquals("ru.zenvavo.ui.reader.ReaderActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun latestUpdateRowShowsTheTitleAndItsType() {
        val list = top(home()).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Walks the rows until one holds textView_chapter, which marks a latest-update row;
        // firstNotNullOf fails the test if no row does.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            // Settling after each scroll binds the holder at i before it is looked up.
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<android.view.View>(R.id.textView_chapter) != null }
        }
        assertEquals(listOf("Лига последнего лета", "Манхва"), listOf(R.id.textView_title, R.id.textView_type)
            .map { row.findViewById<android.widget.TextView>(it).text.toString() })
    }

    @Test
    fun feedItemOpensItsTitlePage() {
        val activity = home()
        tap(top(activity).requireView(), "Тихая кухня")
        // The title page is pushed with the tag preview_ followed by the title's id, here 2.
        assertEquals("preview_2", top(activity).tag)
    }
}

/** The drawer's reading history: it lists what was read, continues it, deletes one entry and clears all. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {
    private lateinit var server: ApiServer

    @Before fun start() {
        server = StartHarness.startServer()
    }
    @After fun stop() = server.stop()

    /**
     * Writes title 1 read to page 3 and title 2 read to page 5, both of 10, then opens the
     * history.
     */
    private fun history(): FragmentActivity {
        val activity = StartHarness.startApp() as FragmentActivity
        Screens.read(1, "Переправа через драконью реку", "1--ryuu-no-watashi", 101, "1", page = 3)
        Screens.read(2, "Тихая кухня", "2--shizuka-na-daidokoro", 201, "2", page = 5)
        StartHarness.open(activity, "history")
        return activity
    }

    @Test
    fun listsReadChaptersAndContinuesOne() {
        val activity = history()
        val texts = listTexts(top(activity))
        // Progress is page over total: 3 of 10 shows 30%, and 5 of 10 shows 50%.
        assertTrue(texts.toString(), texts.containsAll(listOf("Переправа через драконью реку", "30%", "Тихая кухня", "50%")))
        tap(top(activity).requireView(), "Тихая кухня")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("ru.zenvavo.ui.reader.ReaderActivity", intent.component?.className)
    }

    @Test
    fun deletesOneEntry() {
        val activity = history()
        // The title's text view sits directly in the row that also holds the delete button.
        val row = Screens.find(top(activity).requireView(), "Тихая кухня")!!.parent as android.view.View
        row.findViewById<android.view.View>(R.id.button_delete).performClick()
        StartHarness.settle()
        assertEquals(listOf("Переправа через драконью реку"), kotlinx.coroutines.runBlocking {
            // The stored history must lose the entry too, not only the list on screen.
            Screens.database().syncRepository().fetchList("1") }.map { it.name })
        assertTrue("Тихая кухня" !in listTexts(top(activity)))
    }

    @Test
    fun twoEntriesDeletedQuicklyAreBothGone() {
        val activity = history()
        val rows = listOf("Переправа через драконью реку", "Тихая кухня")
            .map { Screens.find(top(activity).requireView(), it)!!.parent as android.view.View }
        // Both clicks come before any settle, so the second delete starts while the first is still
        // pending.
        rows.forEach { it.findViewById<android.view.View>(R.id.button_delete).performClick() }
        StartHarness.settle()
        assertEquals(emptyList<String>(), kotlinx.coroutines.runBlocking {
            Screens.database().syncRepository().fetchList("1") }.map { it.name })
        // With every entry gone, the screen shows its empty-history text.
        assertTrue("История пуста" in listTexts(top(activity)))
    }

    @Test
    fun clearsAll() {
        val activity = history()
        // The first toolbar button opens the popup that holds Clear history.
        val buttons = top(activity).requireView().findViewById<android.view.ViewGroup>(R.id.layout_toolbar_buttons)
        buttons.getChildAt(0).performClick()
        StartHarness.settle()
        // Choosing Clear history opens an AlertDialog, and its positive button confirms the
        // clearing.
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "Clear history")
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.settle()
        assertTrue("История пуста" in listTexts(top(activity)))
    }
}

/** The drawer's top views: its tabs list titles by views of the picked period. */
@RunWith(RobolectricTestRunner::class)
class TopViewsJobsTest {
    @Test
    fun periodChangesTheViewsShown() {
        // This test starts its own server, so try and finally stop it even when an assertion
        // fails.
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp() as FragmentActivity
            StartHarness.open(activity, "top-views")
            val screen = top(activity).requireView()
            // The day period is picked by default, and title 1 shows the day's count, 147.
            assertTrue(StartHarness.texts(screen).containsAll(listOf("За день", "Переправа через драконью реку", "147")))
            screen.findViewById<android.view.View>(R.id.button_filter).performClick()
            StartHarness.settle()
            tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "За неделю")
            val texts = StartHarness.texts(screen)
            // After the week is picked, the week's count 1035 replaces 147.
            assertTrue(texts.toString(), texts.containsAll(listOf("За неделю", "Переправа через драконью реку", "1035")) && "147" !in texts)
        } finally {
            server.stop()
        }
    }
}
