/*
 * Checks the collections catalog and a collection's page as reader_anna, asserting partly on shown
 * text and partly on the replacement's JSON fetched by collection(id). Most tests use the app that
 * LibraryScreens starts on the collections screen. The two tests that add data to the server first
 * start a second app with StartHarness and open the catalog again, so the added collections are
 * loaded.
 */
package library

import android.widget.TextView
import apistub.addCollections
import apistub.addPlainTextCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mangalib.lite.R

/** Collections: the drawer's catalog and a collection's page, signed in as reader_anna. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectionsJobsTest {
    private val app = LibraryScreens("reader_anna", "collections")

    @After
    fun stop() = app.stop()

    private fun open(name: String) = app.tap(app.screen.requireView(), name, 3000)

    private fun collection(id: Int) = app.api("/collections/$id").getJSONObject("data")

    @Test
    fun catalogListsTheCollections() {
        assertTrue(app.texts().containsAll(listOf("Collections", "Уютное чтение", "Драконы на любой вкус")))
    }

    /** Scrolled to the end of the first twelve collections, the loading row lays out and the rest come after. */
    @Test
    fun catalogLoadsTheNextPage() {
        // Adds twelve collections to the two that are seeded.
        app.server.addCollections(12)
        // A fresh start is needed because the app that is already open loaded the catalog before
        // these collections existed.
        val activity = ru.zenvavo.StartHarness.startApp()
        ru.zenvavo.StartHarness.open(activity, "collections")
        val screen = home.Screens.top(activity)
        home.Screens.scrollDown(screen)
        // Reads the adapter's items rather than views, because RecyclerView binds only the rows on
        // screen; filterIsInstance keeps real collections and drops loading or other rows.
        val shown = (screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter as app.collections.ui.CollectionAdapter)
            .items.filterIsInstance<app.collections.ui.CollectionItem.Item>().map { it.model.name }
        // The 12 added collections plus the 2 seeded ones give 14, which is only reached if the
        // next page was fetched after the scroll.
        assertEquals(14, shown.size)
        assertTrue("Подборка 12" in shown)
    }

    @Test
    fun collectionPageShowsItsTitlesAndPeople() {
        open("Уютное чтение")
        assertTrue(app.texts().containsAll(listOf("Уютное чтение", "boris_tl", "Тихая кухня", "Кайто Мори")))
    }

    /** A collection whose description is plain text (not the editor's JSON) opens, its name and description row shown. */
    @Test
    fun collectionWithAPlainTextDescriptionOpens() {
        app.server.addPlainTextCollection("Заметки на полях", "Просто список без оформления.")
        val activity = ru.zenvavo.StartHarness.startApp()
        ru.zenvavo.StartHarness.open(activity, "collections")
        app.tap(home.Screens.top(activity).requireView(), "Заметки на полях", 3000)
        val page = home.Screens.top(activity).requireView()
        assertTrue(ru.zenvavo.StartHarness.texts(page).toString(), "Заметки на полях" in ru.zenvavo.StartHarness.texts(page))
        assertTrue(page.findViewById<android.view.View>(R.id.formattingView_description).isShown)
    }

    @Test
    fun voteUpCountsOnThePageAndInTheReplacement() {
        open("Уютное чтение")
        app.click(app.screen.requireView().findViewById(R.id.button_vote_up), 2500)
        assertEquals("1", app.screen.requireView().findViewById<TextView>(R.id.textView_votes).text.toString())
        // Collection 2 is "Уютное чтение", the one opened above.
        val votes = collection(2).getJSONObject("votes")
        assertEquals(1, votes.getInt("up"))
        // "user" set to 1 records the signed-in user's own up vote.
        assertEquals(1, votes.getInt("user"))
    }

    @Test
    fun favouriteSubscribesToTheCollection() {
        open("Уютное чтение")
        app.click(app.screen.requireView().findViewById(R.id.button_bookmark), 2500)
        assertTrue(collection(2).getJSONObject("subscription").getBoolean("is_subscribed"))
        assertEquals(1, collection(2).getInt("favorites_count"))
    }

    @Test
    fun commentsOfTheCollectionOpen() {
        open("Драконы на любой вкус")
        app.click(app.screen.requireView().findViewById(R.id.button_comments), 3000)
        // The only check in this test: waitFor throws after ten seconds if the comment text never
        // shows.
        app.waitFor { app.texts().takeIf { "Добавь ещё новеллу." in it } }
    }

    /** The editor (the catalog's create button) checks for a type and a name before it sends anything. */
    @Test
    fun editorRefusesACollectionWithoutAType() {
        app.click(app.screen.requireView().findViewById(R.id.button_create), 2500)
        app.screen.requireView().findViewById<TextView>(R.id.editText_name).text = "Моя подборка"
        // A short settle is enough, because the refusal is expected to come without any request.
        app.click(app.screen.requireView().findViewById(R.id.button_create), 100)
        app.waitFor { app.texts(app.activity.window.decorView).takeIf { "Укажите тип и название коллекции" in it } }
        // Page 1 still holds only the two seeded collections, so nothing was created.
        assertEquals(2, app.api("/collections?page=1").getJSONArray("data").length())
    }
}
