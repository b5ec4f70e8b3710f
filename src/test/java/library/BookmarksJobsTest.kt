/*
 * Runs the Bookmarks tab through LibraryScreens against the stub server. Each test checks both
 * what the screen shows and, through app.api, what the server stored. Each folder tab is a
 * BookmarkTabFragment found by its folderId argument; tab 0 lists all four titles. Editing happens
 * in bottom sheets reached with app.dialogView. Actions that reach the server are given longer
 * settle values, such as 2500, than plain taps. Some tests first call other tests to build on the
 * state they leave, as the folder tests do with newFolderGetsATab.
 */
package library

import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import apistub.addBookmarks
import app.bookmarks.BookmarkTabFragment
import app.bookmarks.BookmarksFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness

/** The Bookmarks tab, signed in as reader_anna (five folders, four titles of site 1). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BookmarksJobsTest {
    /**
     * A new app and server for each test instance; stop tears them down after each test.
     */
    private val app = LibraryScreens("reader_anna", "bookmarks")
    /**
     * Getters, so that each use reads the screen shown at that moment.
     */
    private val bookmarks get() = app.screen as BookmarksFragment
    private val root get() = bookmarks.requireView()

    @After
    fun stop() = app.stop()

    /**
     * first throws if no tab with that folderId has been created yet.
     */
    private fun tab(folderId: Int): RecyclerView = bookmarks.childFragmentManager.fragments.filterIsInstance<BookmarkTabFragment>()
        .first { it.requireArguments().getInt("folderId") == folderId }.requireView().findViewById(R.id.recyclerView)

    /**
     * Only the title text views are read; other texts in the rows are ignored.
     */
    private fun titles(folderId: Int) = app.views(tab(folderId), TextView::class.java).filter { it.id == R.id.textView_title }.map { it.text.toString() }

    /**
     * The folders as the server holds them, read straight from the stub's API in the server's
     * order.
     */
    private fun folders() = app.api("/bookmarks/folder/1").getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private fun openFolderEditor() = app.click(root.findViewById(R.id.button_edit))

    private fun pickSetting(label: String) {
        app.click(root.findViewById(R.id.button_settings))
        app.tap(app.dialogView(bookmarks), label, 2500)
    }

    @Test
    fun tabShowsFoldersWithCountsAndTheirTitles() {
        // The labels join name and count with two spaces, and Любимые is expected without a count.
        assertTrue(app.texts().containsAll(listOf("Все  4", "Читаю  1", "В планах  1", "Любимые")))
        assertEquals(4, titles(0).size)
        assertEquals(listOf("Переправа через драконью реку"), titles(1))
    }

    @Test
    fun settingsSheetShowsTiles() {
        pickSetting("Плитка")
        // The grid replaces the list, while the tab keeps its four items.
        assertTrue(tab(0).layoutManager is GridLayoutManager)
        assertEquals(4, tab(0).adapter!!.itemCount)
    }

    @Test
    fun settingsSheetSortsByRussianName() {
        pickSetting("По названию (А-Я)")
        val shown = titles(0)
        assertEquals(4, shown.size)
        // Either direction passes, but the stored preference must read rus_name.
        assertTrue(shown == shown.sorted() || shown == shown.sortedDescending())
        assertEquals("rus_name", bookmarks.viewModel.flowPreferences.store.pairPref("bookmarks_sort_by", "name").get())
    }

    /** A tab of more than one page (the replacement sends 20): scrolled to its end, page 2 follows page 1 in the sort order. */
    @Test
    fun nextPageFollowsTheFirstInTheSortOrder() {
        // 17 more bookmarks on top of the four make 21, more than the first page of 20.
        app.server.addBookmarks(17)
        pickSetting("По названию (А-Я)")
        val list = tab(0)
        // Reaching the end of the list is what should load page 2.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.height)
            StartHarness.settle(300)
        }
        val shown = (list.adapter as adapters.BookmarkAdapter).items
            .filterIsInstance<app.bookmarks.list.BookmarkListItem.BookmarkItem>().map { it.model.media.name }
        // 21 items means page 2 was appended to page 1.
        assertEquals(shown.toString(), 21, shown.size)
        // Names stay in one order across the page boundary only if page 2 was fetched with the
        // same sort.
        assertTrue(shown.toString(), shown == shown.sorted() || shown == shown.sortedDescending())
    }

    @Test
    fun searchFiltersTheTabs() {
        root.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView).setQuery("кух", true)
        StartHarness.settle(2500)
        // "кух" matches only Тихая кухня, so the Читаю tab shows its empty-search text.
        assertEquals(listOf("Тихая кухня"), titles(0))
        assertTrue(app.texts(tab(1)).contains("Ничего не найдено"))
    }

    @Test
    fun newFolderGetsATab() {
        openFolderEditor()
        app.dialogView(bookmarks).findViewById<EditText>(R.id.editText).setText("Перечитать")
        // The sheet stays open after the folder is created, and the server places the new folder
        // last.
        app.click(app.dialogView(bookmarks).findViewById(R.id.button_create_list), 2500)
        assertTrue(app.texts(app.dialogView(bookmarks)).contains("Перечитать"))
        assertEquals("Перечитать", folders().last().getString("name"))
        app.dialog(bookmarks).dismiss()
        StartHarness.settle()
        // The tab strip gains the new tab once the sheet is closed.
        assertTrue(app.texts().contains("Перечитать"))
    }

    @Test
    fun refusedFolderNameShowsTheServersMessage() {
        openFolderEditor()
        // Читаю already exists, so the server refuses the name.
        app.dialogView(bookmarks).findViewById<EditText>(R.id.editText).setText("Читаю")
        // Only a short settle here, because waitFor next polls for the short-lived message.
        app.click(app.dialogView(bookmarks).findViewById(R.id.button_create_list), 100)
        // The sheet's snackbar shows the replacement's refusal (for a second and a half).
        app.waitFor { app.texts(app.dialogView(bookmarks)).takeIf { "Папка с таким названием уже есть" in it } }
        // Still five folders, so nothing was created.
        assertEquals(5, folders().size)
    }

    /** A made folder (the default five keep their names) is renamed and given a colour in its editor. */
    @Test
    fun folderIsRenamedAndRecoloured() {
        newFolderGetsATab()
        openFolderEditor()
        val sheet = app.dialogView(bookmarks)
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens the editor of the last row, which is the folder made above.
        app.click(rows.getChildAt(rows.childCount - 1).findViewById(R.id.button_edit))
        sheet.findViewById<EditText>(R.id.editTextFolderName).setText("Перечитать позже")
        app.click(sheet.findViewById(R.id.layoutColor))
        // The colour picker is a dialog of its own, so dialogView now returns it rather than the
        // folder sheet kept in sheet.
        app.dialogView(bookmarks).findViewById<EditText>(R.id.editText).setText("#ff9800")
        app.click(app.dialogView(bookmarks).findViewById(R.id.button_accept))
        // Saving sends both the name and the colour, and the server's last folder must show both.
        app.click(sheet.findViewById(R.id.button_save), 2500)
        val folder = folders().last()
        assertEquals("Перечитать позже", folder.getString("name"))
        assertEquals("#ff9800", folder.getString("color"))
    }

    /** The back arrow of a folder's editor returns to the list of folders. */
    @Test
    fun folderEditorGoesBackToTheList() {
        newFolderGetsATab()
        openFolderEditor()
        val sheet = app.dialogView(bookmarks)
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        app.click(rows.getChildAt(rows.childCount - 1).findViewById(R.id.button_edit))
        app.click(sheet.findViewById(R.id.imageView_back))
        // The sheet switches between layoutList and layoutEdit, and going back must show only the
        // list.
        assertTrue(sheet.findViewById<android.view.View>(R.id.layoutList).isShown && !sheet.findViewById<android.view.View>(R.id.layoutEdit).isShown)
    }

    /** The drag handle's move (the touch helper's callback, as a drag calls it), then "Save sorting". */
    @Test
    fun foldersReorderByDrag() {
        openFolderEditor()
        val sheet = app.dialogView(bookmarks)
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rows.adapter as app.ui.delegates.BookmarkAdapter
        // mCallback is a private field of ItemTouchHelper, read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(adapter.touchHelper) as ItemTouchHelper.Callback
        // Moves the first folder onto the second's place; the idle state then ends the drag, as a
        // finger's release would.
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        StartHarness.settle()
        app.click(sheet.findViewById(R.id.button_save), 2500)
        // Читаю and В планах swap places, and Брошено stays third.
        assertEquals(listOf("В планах", "Читаю", "Брошено"), folders().take(3).map { it.getString("name") })
        // The tab strip follows the new order: right after the all-titles tab, В планах now comes
        // first.
        assertTrue(app.texts()[1].startsWith("В планах"))
    }

    @Test
    fun deletedFolderMovesItsTitlesToReading() {
        // The default folders have no edit button: delete one made here, holding a moved title.
        titleMovesToAnotherFolder()
        openFolderEditor()
        val sheet = app.dialogView(bookmarks)
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        app.click(rows.getChildAt(rows.childCount - 1).findViewById(R.id.button_edit))
        app.click(sheet.findViewById(R.id.button_reset))
        val confirm = app.dialogView(bookmarks)
        // Picks the second option, which the test expects to move the folder's titles to Читаю,
        // folder 1.
        app.click(confirm.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(1))
        app.click(confirm.findViewById(R.id.button_delete), 2500)
        assertEquals(5, folders().size)
        // Folder 1 held one title, so with the moved one its count is 2.
        assertEquals(2, folders().first { it.getInt("id") == 1 }.getInt("count"))
    }

    @Test
    fun titleMovesToAnotherFolder() {
        // Works alone or after another test: the folder is created only when the five defaults are
        // all that exist.
        if (folders().size == 5) newFolderGetsATab()
        val row = tab(2).getChildAt(0)
        app.click(row.findViewById(R.id.button_edit))
        app.tap(app.dialogView(bookmarks), "Перечитать", 2500)
        // Asks the server for the titles whose status equals the new folder's id.
        val moved = app.api("/bookmarks?user_id=1&status=${folders().last().getInt("id")}").getJSONArray("data")
        assertEquals("last-summer-league", moved.getJSONObject(0).getJSONObject("media").getString("slug"))
        assertEquals(listOf("Лига последнего лета"), titles(folders().last().getInt("id")))
        assertTrue(app.texts(tab(2)).contains("В этом списке пока нет тайтлов"))
    }

    @Test
    fun bookmarkIsRemovedFromItsList() {
        app.click(tab(2).getChildAt(0).findViewById(R.id.button_edit))
        app.tap(app.dialogView(bookmarks), "Remove from list", 2500)
        // The server's folder 2 is now empty, and the all-titles tab drops from four to three.
        assertEquals(0, app.api("/bookmarks?user_id=1&status=2").getJSONArray("data").length())
        assertEquals(3, titles(0).size)
    }

    @Test
    fun continueReadingOpensTheReaderAtTheBookmark() {
        // Tapping the progress text continues the reading.
        app.click(tab(1).getChildAt(0).findViewById(R.id.textView_progress))
        val started = shadowOf(app.activity).nextStartedActivity
        assertEquals("ru.zenvavo.ui.reader.ReaderActivity", started.component!!.className)
        // The reader is started with the bookmark among its extras.
        assertTrue(started.hasExtra("ru.zenvavo.extra.bookmark"))
    }
}
