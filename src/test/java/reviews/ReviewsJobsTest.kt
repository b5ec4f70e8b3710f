package reviews

import account.AreaUi
import account.confirm
import account.shown
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import apistub.ApiServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness

/** Reviews, reached as a user does: the drawer's catalog section, its reviews entry; signed in as vera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReviewsJobsTest {
    private val server: ApiServer = StartHarness.startServer()
    private lateinit var activity: Activity
    private val root get() = activity.window.decorView

    @After
    fun stop() = server.stop()

    @Test
    fun listOpensAReview() {
        openList()
        val list = StartHarness.texts(root)
        assertTrue(list.toString(), "Река, которая держит" in list && "Слишком медленно." in list)
        AreaUi.tap(root, "Река, которая держит")
        val page = page()
        assertTrue(page.toString(), "boris_tl" in page && "Неспешная история с отличной рисовкой." in page && "Хорошо написано." in page)
    }

    @Test
    fun voteTogglesOnTheReview() {
        openList()
        AreaUi.tap(root, "Река, которая держит")
        val up = AreaUi.shown(root, R.id.button_vote_up)!!
        AreaUi.click(up)
        assertEquals(1, votes(1).getInt("up"))
        assertTrue(page().toString(), "1" == (AreaUi.shown(root, R.id.textView_votes_up) as android.widget.TextView).text.toString())
        AreaUi.click(up)
        assertEquals(0, votes(1).getInt("up"))
    }

    @Test
    fun writeAReviewWithACriterion() {
        openList()
        AreaUi.tap(root, "Write")
        (AreaUi.shown(root, R.id.searchView) as SearchView).setQuery("Тихая", true)
        StartHarness.settle()
        AreaUi.tap(root, "Тихая кухня")
        AreaUi.click(AreaUi.dialog().findViewById(R.id.checkbox_accept_rules))
        AreaUi.click(AreaUi.dialog().findViewById(R.id.button_next))
        type(R.id.titleField, "Тёплая кухня")
        text("Уютно и вкусно.")
        AreaUi.tap(root, "Добавить критерий")
        ((AreaUi.shown(root, R.id.criteriaContainer) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).let { (it as EditText).setText("Атмосфера") }
        publish()
        val saved = AreaUi.get(server, "/reviews?sort_by=newest").getJSONArray("data").getJSONObject(0)
        assertEquals("Тёплая кухня", saved.getString("title"))
        assertEquals("short", saved.getJSONObject("type").getString("id"))
        assertEquals("Атмосфера", saved.getJSONArray("rating").getJSONObject(0).getString("label"))
        assertTrue(page().toString(), "Уютно и вкусно." in page())
        activity.onBackPressed()
        StartHarness.settle()
        assertTrue(StartHarness.texts(root).toString(), "Тёплая кухня" in StartHarness.texts(root))
    }

    @Test
    fun editOwnReviewKeepsItsId() {
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        AreaUi.tap(root, activity.getString(R.string.edit))
        assertTrue(StartHarness.texts(root).toString(), "Слишком медленно." in StartHarness.texts(root))
        // The review has no title yet: the editor refuses it and nothing is sent.
        publish()
        assertEquals("", review(2).getString("title"))
        type(R.id.titleField, "Тянется")
        text("Слишком медленно, но красиво.")
        publish()
        assertEquals("Тянется", review(2).getString("title"))
        assertEquals(2, AreaUi.get(server, "/reviews").getJSONArray("data").length())
        assertTrue(page().toString(), "Слишком медленно, но красиво." in page())
        activity.onBackPressed()
        StartHarness.settle()
        assertTrue(StartHarness.texts(root).toString(), "Тянется" in StartHarness.texts(root))
    }

    @Test
    fun deleteOwnReview() {
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        AreaUi.tap(root, activity.getString(R.string.edit))
        AreaUi.click(AreaUi.shown(root, R.id.button_delete)!!)
        AreaUi.confirm()
        assertEquals(1, AreaUi.get(server, "/reviews").getJSONArray("data").length())
        assertFalse(StartHarness.texts(root).toString(), "Слишком медленно." in StartHarness.texts(root))
    }

    /** Signs in as vera, starts the app and opens the drawer's reviews entry. */
    private fun openList() {
        StartHarness.signIn(server)
        activity = StartHarness.startApp()
        // The bottom bar's menu item opens the drawer.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        StartHarness.settle()
        AreaUi.tap(activity.findViewById(R.id.section_catalog), activity.getString(R.string.reviews))
    }

    /** The texts of the review page on top. */
    private fun page(): List<String> = StartHarness.texts(AreaUi.shown(root, R.id.layout_bottom)!!.parent as View)

    private fun type(id: Int, value: String) = (AreaUi.shown(root, id) as EditText).setText(value)

    /** The review text: the formatting view's first field. */
    private fun text(value: String) =
        ((AreaUi.shown(root, R.id.formattingView) as ViewGroup).getChildAt(0) as EditText).setText(value)

    /** Next, then the settings sheet's publish button. */
    private fun publish() {
        AreaUi.click(AreaUi.shown(root, R.id.button_publish)!!)
        AreaUi.click(AreaUi.dialog().findViewById(R.id.button_create))
    }

    private fun review(id: Long): JSONObject = AreaUi.get(server, "/reviews/$id").getJSONObject("data")

    private fun votes(id: Long): JSONObject = review(id).getJSONObject("votes")
}
