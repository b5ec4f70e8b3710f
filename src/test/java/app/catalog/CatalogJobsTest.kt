/*
 * Drives the catalog and the drawer search end to end under Robolectric against a stub ApiServer.
 * The server is started before each test and stopped after it. Each test launches the app through
 * StartHarness, opens a screen and acts as a user would: scrolling, toolbar menu entries, sheet
 * items, filter checkboxes, year pickers and search queries. It then reads back either the titles
 * held by the catalog's view model or the texts the screen shows. StartHarness.settle follows
 * every action so that loads and UI updates finish before the next step or assertion.
 */
package app.catalog

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import apistub.ApiServer
import apistub.addTitles
import home.Screens
import home.Screens.scrollDown
import home.Screens.tap
import home.Screens.top
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness

/** The Catalog tab: pages of titles, the sort sheet and the filters screen. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    /**
     * Started anew in start() before every test, so titles added by one test go to that test's
     * server only.
     */
    private lateinit var server: ApiServer

    @Before fun start() { server = StartHarness.startServer() }
    @After fun stop() = server.stop()

    /**
     * Launches the app and opens the drawer's catalog entry; callers take the shown fragment from
     * the returned activity with top.
     */
    private fun catalog(): FragmentActivity = (StartHarness.startApp() as FragmentActivity).also { StartHarness.open(it, "catalog") }

    /** The titles in the order the catalog shows them. */
    private fun titles(screen: Fragment) = (screen as CatalogFragment).getViewModel().content.value
        .filterIsInstance<app.catalog.item.CatalogItem.MediaItem2>().map { it.media.name }

    private fun menu(screen: Fragment, title: String) {
        val menu = screen.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // The toolbar item is matched by its visible title, not its id, and then run as if tapped;
        // first throws when no item has that title.
        menu.performIdentifierAction((0 until menu.size()).map(menu::getItem).first { it.title == title }.itemId, 0)
        StartHarness.settle()
    }

    @Test
    fun listsTitlesAndLoadsTheNextPageOnScroll() {
        // With 25 extra titles the catalog first shows a page of 20. Scrolling loads the rest, 4
        // seed titles plus 25 added makes 29. The first entry stays the same seed title because
        // the added ones are rated below the seed's.
        server.addTitles(25)
        val screen = top(catalog())
        assertEquals(20, titles(screen).size)
        assertEquals("Переправа через драконью реку", titles(screen)[0])
        scrollDown(screen)
        assertEquals(29, titles(screen).size)
        assertEquals("Переправа через драконью реку", titles(screen)[0])
    }

    @Test
    fun titleOpensWithDetailsAndChapters() {
        val activity = catalog()
        Screens.tapInList(top(activity), "Переправа через драконью реку")
        val page = top(activity).requireView()
        // Polls for up to 10 seconds, settling 100 ms per round, because the details and chapters
        // arrive after the page opens; after a timeout the last check returns false, and the
        // assertion message then prints every text on the page.
        fun shows(view: android.view.View, text: String): Boolean {
            val end = System.currentTimeMillis() + 10_000
            while (text !in StartHarness.texts(view) && System.currentTimeMillis() < end) StartHarness.settle(100)
            return text in StartHarness.texts(view)
        }
        assertTrue(StartHarness.texts(page).toString(), shows(page, "Ая перевозит путников через реку, в которой живут драконы."))
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().startsWith(activity.getString(R.string.chapters)) }.select()
        assertTrue(StartHarness.texts(page).toString(), shows(page, "Volume 1 chapter 5"))
    }

    @Test
    fun sortSheetOrdersByName() {
        val screen = top(catalog())
        menu(screen, "Sort")
        // The sheet is a dialog fragment found by its tag in the catalog's child fragment manager;
        // its views live in the dialog's own window, so taps go to that window's decor view.
        val sheet = screen.childFragmentManager.findFragmentByTag("ControlsBottomSheet") as DialogFragment
        tap(sheet.dialog!!.window!!.decorView, "По названию (А-Я)")
        assertEquals(listOf("Тихая кухня", "Переправа через драконью реку", "Лига последнего лета", "Звёздный курьер"), titles(screen))
    }

    /** Taps the three-state checkbox of the filters row that shows the text. */
    private fun checkbox(activity: FragmentActivity, text: String) {
        // The list is scrolled down first so the genre row is bound; the checkbox is looked up in
        // the parent of the matched text, and find(...)!! throws if the text is not shown.
        val list = top(activity).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        Screens.scrollDown(top(activity))
        (Screens.find(list, text)!!.parent as android.view.View).findViewById<android.view.View>(R.id.checkbox).performClick()
        StartHarness.settle()
    }

    @Test
    fun genreFilterIncludesThenExcludes() {
        val activity = catalog()
        val screen = top(activity)
        // The genre's checkbox: one tap includes it, a second one excludes it.
        for (expected in listOf(listOf("Переправа через драконью реку", "Звёздный курьер"), listOf("Тихая кухня", "Лига последнего лета"))) {
            menu(screen, "Filters")
            tap(top(activity).requireView(), "Жанры")
            checkbox(activity, "приключения")
            top(activity).requireView().findViewById<android.view.View>(R.id.appbar).performClick()
            StartHarness.settle()
            tap(top(activity).requireView(), "Apply")
            assertEquals(expected, titles(screen))
        }
    }

    /** The filters row that shows the text, scrolled to. */
    private fun row(activity: FragmentActivity, text: String): android.view.View {
        val list = top(activity).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Steps through every adapter position, scrolls it into view and settles so its view
        // holder is bound, then returns the first row whose subtree shows the text; firstNotNullOf
        // throws if no row does.
        return (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { Screens.find(it, text) != null }
        }
    }

    /** Taps the field and picks the year in the picker it opens. */
    private fun pickYear(field: android.view.View, year: Int) {
        field.performClick()
        StartHarness.settle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Searches the dialog's view tree depth first and returns the first NumberPicker found, or
        // null.
        fun picker(v: android.view.View): android.widget.NumberPicker? = v as? android.widget.NumberPicker
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }
        // The value is set on the picker directly, and the positive button then confirms it, which
        // makes the field show the year.
        picker(dialog.window!!.decorView)!!.value = year
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.settle()
    }

    @Test
    fun releaseYearRangePickedOnTheFiltersScreenNarrowsTheCatalog() {
        val activity = catalog()
        val screen = top(activity)
        menu(screen, "Filters")
        val year = row(activity, "Год релиза")
        pickYear(year.findViewById(R.id.editText_from), 2017)
        pickYear(year.findViewById(R.id.editText_until), 2019)
        // Both fields must show the picked years before Apply is pressed.
        assertEquals(listOf("2017", "2019"), listOf(R.id.editText_from, R.id.editText_until).map { year.findViewById<android.widget.TextView>(it).text.toString() })
        tap(top(activity).requireView(), "Apply")
        // Only these two seed titles fall in the range 2017 to 2019.
        assertEquals(listOf("Переправа через драконью реку", "Тихая кухня"), titles(screen))
    }
}

/** The drawer's search: it finds titles by part of the name, remembers the picked ones and shows them for an empty query. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private lateinit var server: ApiServer

    @Before fun start() { server = StartHarness.startServer() }
    @After fun stop() = server.stop()

    private fun type(activity: FragmentActivity, query: String) {
        // Passing true submits the query as well as setting it.
        top(activity).requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView).setQuery(query, true)
        StartHarness.settle()
    }

    @Test
    fun findsATitleByPartOfItsName() {
        val activity = (StartHarness.startApp() as FragmentActivity).also { StartHarness.open(it, "search") }
        // "кух" is part of "Тихая кухня"; the assertion also requires another seed title to be
        // absent, which shows the results were filtered.
        type(activity, "кух")
        val texts = StartHarness.texts(top(activity).requireView())
        assertTrue(texts.toString(), "Тихая кухня" in texts && "Переправа через драконью реку" !in texts)
    }

    @Test
    fun emptyQueryShowsThePickedTitle() {
        val activity = (StartHarness.startApp() as FragmentActivity).also { StartHarness.open(it, "search") }
        type(activity, "кух")
        // Tapping the result makes it a picked title; the back press returns to the search, where
        // an empty query then lists it.
        tap(top(activity).requireView(), "Тихая кухня")
        activity.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle()
        type(activity, "")
        assertTrue("Тихая кухня" in StartHarness.texts(top(activity).requireView()))
    }
}
