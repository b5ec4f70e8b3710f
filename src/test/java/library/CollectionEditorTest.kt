/*
 * Drives the collection editor through its visible screens as reader_anna, then checks each
 * outcome in the API replacement's JSON through app.api. Each test gets its own LibraryScreens,
 * which starts the server, signs in and opens the collections screen, and the After hook stops
 * that server. Steps find views by id on the top screen or tap shown texts, then let the app
 * settle for a fixed number of milliseconds before the next step reads the result.
 */
package library

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.collections.ui.CollectionItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mangalib.lite.R

/** A collection is made in the editor, edited and deleted by its owner (reader_anna owns collection 1). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectionEditorTest {
    /**
     * Initialized when the instance is built, and JUnit builds a fresh instance for each test
     * method, so every test starts its own server and app.
     */
    private val app = LibraryScreens("reader_anna", "collections")

    @After
    fun stop() = app.stop()

    private fun view() = app.screen.requireView()
    /**
     * Reads only page 1 of the list, so a collection that lands on a later page would not be found
     * here.
     */
    private fun collections() = app.api("/collections?page=1").getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /** Picks a found title in the search the editor opened. */
    private fun pick(query: String, title: String) {
        // Passing true submits the query, so the search runs before tap, which waits up to ten
        // seconds for the title to appear.
        view().findViewById<SearchView>(R.id.searchView).setQuery(query, true)
        app.tap(view(), title)
    }

    /** The collection page's toolbar menu entry (the owner's edit and delete). */
    private fun menu(title: String) {
        val menu = view().findViewById<Toolbar>(R.id.toolbar).menu
        // The entry is matched by its shown title, so a missing owner entry makes first throw
        // NoSuchElementException.
        menu.performIdentifierAction((0 until menu.size()).map(menu::getItem).first { it.title == title }.itemId, 0)
        // Runs the main-thread work that the menu action queued before the longer settle lets the
        // next screen load.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        ru.zenvavo.StartHarness.settle(2500)
    }

    @Test
    fun aNewCollectionWithTwoTitlesIsMade() {
        // On the catalog this id opens the editor; inside the editor the same id is the save
        // button used further down.
        app.click(view().findViewById(R.id.button_create), 2500)
        app.click(view().findViewById(R.id.frame_type))
        val types = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // The first type in the dialog must be the titles string, which matches the JSON type
        // "titles" asserted at the end.
        assertEquals(app.activity.getString(R.string.titles), (types.getChildAt(0) as TextView).text.toString())
        types.performItemClick(types.getChildAt(0), 0, 0)
        ru.zenvavo.StartHarness.settle()
        view().findViewById<TextView>(R.id.editText_name).text = "Моя подборка"
        val rows = view().findViewById<RecyclerView>(R.id.recyclerView)
        // The add card is found by the item bound to its view holder, not by position, because its
        // row index depends on what precedes it; the failure message lists each holder's class and
        // item.
        val add = (0 until rows.childCount).map(rows::getChildAt)
            .firstOrNull { (rows.getChildViewHolder(it) as? AdapterDelegateViewBindingViewHolder<*, *>)?.item is CollectionItem.CardAdd }
            ?: throw AssertionError("no add card: " + (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)).javaClass.name + " " + (rows.getChildViewHolder(rows.getChildAt(it)) as? AdapterDelegateViewBindingViewHolder<*, *>)?.item })
        app.click(add, 2500)
        pick("кух", "Тихая кухня")
        pick("драк", "Переправа через драконью реку")
        (app.activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        ru.zenvavo.StartHarness.settle(2000)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Тихая кухня", "Переправа через драконью реку")))
        app.click(view().findViewById(R.id.button_create), 3000)
        val made = collections().firstOrNull { it.getString("name") == "Моя подборка" }
            ?: throw AssertionError("not made: " + app.texts(app.activity.window.decorView) + " " + app.screen.javaClass.name)
        assertEquals("titles", made.getString("type"))
        // Two titles were picked, so items_count is 2.
        assertEquals(2, made.getInt("items_count"))
    }

    @Test
    fun theOwnerEditsTheName() {
        app.tap(view(), "Драконы на любой вкус", 3000)
        menu(app.activity.getString(R.string.edit))
        // Waits until the field holds the loaded name before overwriting it, so the loaded name
        // cannot later replace the new text.
        app.waitFor { view().findViewById<TextView>(R.id.editText_name)?.takeIf { it.text.toString() == "Драконы на любой вкус" } }.text = "Драконы и реки"
        app.click(view().findViewById(R.id.button_create), 3000)
        // Collection 1 is the one named "Драконы на любой вкус", which reader_anna owns.
        assertEquals("Драконы и реки", app.api("/collections/1").getJSONObject("data").getString("name"))
        assertTrue(app.texts().toString(), "Драконы и реки" in app.texts())
    }

    @Test
    fun theOwnerDeletesTheCollection() {
        app.tap(view(), "Драконы на любой вкус", 3000)
        menu(app.activity.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ru.zenvavo.StartHarness.settle(2500)
        assertTrue(collections().none { it.getString("name") == "Драконы на любой вкус" })
    }
}
