/*
 * Drives the reviews screens end to end under Robolectric against a stubbed API server, signed in
 * as the harness's default user. Each test opens the list through the same route as the app's
 * drawer handler, then acts on it by tapping or typing. Results are checked two ways: in the texts
 * on screen and in the server's JSON, which it reads back through AreaUi.get. The private helpers
 * at the bottom hold the shared steps: opening the list, starting a new review, publishing,
 * polling and reading the page. The activity field is set only by openList, so every test calls
 * openList or newReview before it touches root.
 */
package reviews

import account.AreaUi
import account.confirm
import account.shown
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import apistub.removeReview
import apistub.setReviewContent
import app.gallery.ImageItemView
import app.ui.sheet.MenuSpec
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import java.io.File

/**
 * Reviews, signed in as vera: the list is opened where the program opens it (the drawer's handler
 * for the catalog tag "reviews"; the drawer lists no entry for it), then a review, its votes, the
 * editor.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReviewsJobsTest {
    /**
     * JUnit 4 builds a new instance for each test, so each test starts its own server with fresh
     * data, and no test sees another's edits.
     */
    private val server: ApiServer = StartHarness.startServer()
    /**
     * Set in openList; reading root before that throws, because the lateinit has not been set.
     */
    private lateinit var activity: Activity
    /**
     * A getter, not a stored value, so it always reads the decor view of the activity that is
     * current now.
     */
    private val root get() = activity.window.decorView

    /**
     * Stops the server started by this instance's field initializer, even when the test fails.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun listOpensAReview() {
        // The list shows both seeded reviews: one by another user, and one the signed-in user
        // wrote with the short text.
        openList()
        val list = StartHarness.texts(root)
        assertTrue(list.toString(), "Река, которая держит" in list && "Слишком медленно." in list)
        AreaUi.tap(root, "Река, которая держит")
        // Only the texts of the page above the bottom bar, so titles left in the list underneath
        // don't count.
        val page = page()
        assertTrue(page.toString(), "boris_tl" in page && "Неспешная история с отличной рисовкой." in page && "Хорошо написано." in page)
        // Views (210 and this visit) and comments each on their own button.
        assertEquals("211", (bottom().findViewById<TextView>(R.id.button_views)).text.toString())
        // Comments has its own counter; a mix-up with views would show up as 211 here.
        assertEquals("1", (bottom().findViewById<TextView>(R.id.button_comments)).text.toString())
    }

    /** Text after an image is shown also when the review ends with an empty paragraph. */
    @Test
    fun textAfterAnImageIsShown() {
        val img = server.baseUrl() + "/img/cover/1.png"
        // Replaces review 1's body with a paragraph, an image node, a second paragraph and an
        // empty last paragraph; the image's single attachment points at a cover image served by
        // the stub, sized 40 by 30.
        server.setReviewContent(1, """{"type":"doc","content":[{"type":"paragraph","content":[{"type":"text","text":"До"}]},
            {"type":"image","attrs":{"images":[{"image":"pic.png"}]}},{"type":"paragraph","content":[{"type":"text","text":"После"}]},
            {"type":"paragraph"}]}""", """[{"filename":"pic.png","name":"pic.png","extension":"png","url":"$img","width":40,"height":30}]""")
        openList()
        AreaUi.tap(root, "Река, которая держит")
        val page = page()
        assertTrue(page.toString(), "До" in page)
        // Exactly once: zero means the paragraph after the image was lost, and two means it was
        // rendered twice.
        assertEquals(page.toString(), 1, page.count { it == "После" })
    }

    @Test
    fun typeFilterShowsMiniReviewsOnly() {
        openList()
        // The filter button opens a dialog; tapping the mini-review label there applies the type
        // filter.
        AreaUi.click(AreaUi.shown(root, R.id.button_filter)!!)
        AreaUi.tap(AreaUi.dialog(), activity.getString(R.string.mini_review))
        // The list reloads in the background, so the test polls until the other review's title is
        // gone before it checks what is left.
        waitFor { "Река, которая держит" !in StartHarness.texts(root) }
        val list = StartHarness.texts(root)
        assertTrue(list.toString(), "Слишком медленно." in list && "Река, которая держит" !in list)
    }

    @Test
    fun voteTogglesOnTheReview() {
        // Voting is done from the review's page, not from the list row.
        openList()
        AreaUi.tap(root, "Река, которая держит")
        val up = bottom().findViewById<View>(R.id.button_vote_up)
        AreaUi.click(up)
        // Polls the server first, so the label check below runs after the vote request has come
        // back. Upvotes go from 1 to 2 here, and the second tap takes them back to 1.
        waitFor { votes(1).getInt("up") == 2 }
        assertEquals("2", bottom().findViewById<TextView>(R.id.textView_votes_up).text.toString())
        AreaUi.click(up)
        waitFor { votes(1).getInt("up") == 1 }
        assertEquals("1", bottom().findViewById<TextView>(R.id.textView_votes_up).text.toString())
    }

    @Test
    fun writeAReviewWithACriterion() {
        // newReview leaves the editor open for a title picked through the search.
        newReview()
        type(R.id.titleField, "Тёплая кухня")
        text("Уютно и вкусно.")
        // Adds one empty criterion row; the next line types its label into the first field of the
        // first row.
        AreaUi.tap(root, "Добавить критерий")
        ((AreaUi.shown(root, R.id.criteriaContainer) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).let { (it as EditText).setText("Атмосфера") }
        // Publishing takes two steps, Next and then the create button in the settings sheet.
        publish()
        // The page is shown once the server has accepted the review, so the newest entry read
        // below is this one.
        waitFor { "Уютно и вкусно." in page() }
        val saved = AreaUi.get(server, "/reviews?sort_by=newest").getJSONArray("data").getJSONObject(0)
        assertEquals("Тёплая кухня", saved.getString("title"))
        // Without a choice in the editor, the type stored is "short".
        assertEquals("short", saved.getJSONObject("type").getString("id"))
        assertEquals("Атмосфера", saved.getJSONArray("rating").getJSONObject(0).getString("label"))
        // The list is scrolled to the top so that the new review's row is laid out and its text
        // can be found.
        backToTopOfList()
        assertTrue(StartHarness.texts(root).toString(), "Тёплая кухня" in StartHarness.texts(root))
    }

    /**
     * The toolbar's image button opens the device's picker (a host: its result, a content URI of a
     * small image file, is handed back as Android does); the image shows in the text, is uploaded
     * to the replacement while the review is written, and the published review holds it.
     */
    @Test
    fun anImagePickedGoesIntoTheReview() {
        // A new review for the same title as in the test above, but with an image in its text.
        newReview()
        type(R.id.titleField, "Кухня в картинках")
        text("Вот она.")
        val editor = AreaUi.shown(root, R.id.formattingView) as ViewGroup
        // Gives the first text field focus before the toolbar's image action runs.
        editor.getChildAt(0).requestFocus()
        AreaUi.click((AreaUi.shown(root, R.id.editorToolbar) as EditorToolbarView).styles[EditorToolbarView.ToolbarStyle.IMAGE]!!.button!!)
        // Robolectric records startActivityForResult calls, and this takes the picker intent the
        // toolbar started.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        val file = File(activity.cacheDir, "picked.png")
        // A real 40 by 30 red PNG, so the editor decodes and uploads real image bytes.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://picked.images/1")
        // Must be set before the provider can answer a query, since the companion's lateinit is
        // read in query.
        PickedImage.file = file
        // Registers the provider under the authority of the URI below, so queries on that URI
        // reach PickedImage.
        Robolectric.setupContentProvider(PickedImage::class.java, "picked.images")
        // Opening the URI through the resolver yields the file's bytes; the provider itself only
        // answers queries.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // Delivers the picker's OK result with the URI to the activity, as the system would after
        // a pick.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        StartHarness.settle()
        val image = editor.children.filterIsInstance<ImageItemView>().single()
        // The attachment's name is set only once the upload has finished, so the test polls on it
        // before reading the URL.
        waitFor { image.imageFormat!!.attachment.name != null }
        val uploaded = image.imageFormat!!.attachment
        // Points at the stub's uploads path, which shows the file went to the server and not only
        // to the local view.
        assertTrue(uploaded.url, uploaded.url.startsWith(server.baseUrl() + "/uploads/"))
        publish()
        waitFor { "Вот она." in page() }
        val saved = AreaUi.get(server, "/reviews?sort_by=newest").getJSONArray("data").getJSONObject(0)
        assertEquals("Кухня в картинках", saved.getString("title"))
        val content = saved.getJSONObject("content").getJSONArray("content")
        // Exactly one image node must be in the stored body; single throws if there are none or
        // several.
        val node = (0 until content.length()).map(content::getJSONObject).single { it.getString("type") == "image" }
        // The node refers to its file by the uploaded name, and the attachments list holds the URL
        // under that name.
        assertEquals(uploaded.name, node.getJSONObject("attrs").getJSONArray("images").getJSONObject(0).getString("image"))
        assertEquals(uploaded.url, saved.getJSONArray("attachments").getJSONObject(0).getString("url"))
    }

    /** The device's image store as the picker hands it over: one file's path for its content URI (its bytes are registered with the resolver). */
    class PickedImage : ContentProvider() {
        /**
         * A static slot set by the test before the provider is queried, because Robolectric
         * creates the provider by itself.
         */
        companion object { lateinit var file: File }
        override fun onCreate() = true
        /**
         * Ignores the projection, selection and order, and returns one row whose DATA column is
         * the file's path.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file.path)) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Read-only: inserts, deletes and updates change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun editOwnReviewKeepsItsId() {
        // Review 2 is the one the signed-in user wrote, so its page offers Edit.
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        AreaUi.tap(root, activity.getString(R.string.edit))
        // The editor opens filled with the stored text.
        assertTrue(StartHarness.texts(root).toString(), "Слишком медленно." in StartHarness.texts(root))
        type(R.id.titleField, "Тянется")
        text("Слишком медленно, но красиво.")
        publish()
        waitFor { "Слишком медленно, но красиво." in page() }
        // The same id, 2, now holds the new title, and the count below stays at 2, so the edit did
        // not create a new review.
        assertEquals("Тянется", review(2).getString("title"))
        assertEquals(2, AreaUi.get(server, "/reviews").getJSONArray("data").length())
        backToTopOfList()
        assertTrue(StartHarness.texts(root).toString(), "Тянется" in StartHarness.texts(root))
    }

    @Test
    fun tooShortTitleIsRefused() {
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        AreaUi.tap(root, activity.getString(R.string.edit))
        // Three characters, one below the minimum of 4 named in the error the test expects.
        type(R.id.titleField, "Тэг")
        AreaUi.click(AreaUi.shown(root, R.id.button_publish)!!)
        // Taps the sheet's create button directly instead of using publish(), then waits 300 ms
        // for the server's refusal.
        AreaUi.dialog().findViewById<View>(R.id.button_create).performClick()
        StartHarness.settle(300)
        val shown = StartHarness.texts(root)
        assertTrue(shown.toString(), "Количество символов в поле «Заголовок» должно быть не менее 4." in shown)
        // Review 2's title is empty in the seeded data and still empty, so nothing was saved.
        assertEquals("", review(2).getString("title"))
    }

    @Test
    fun deleteOwnReview() {
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        AreaUi.tap(root, activity.getString(R.string.edit))
        // Delete is on the editor; AreaUi.confirm accepts the question it asks.
        AreaUi.click(AreaUi.shown(root, R.id.button_delete)!!)
        AreaUi.confirm()
        // Runs without polling, so the delete must have reached the server by the time confirm
        // returns.
        assertEquals(1, AreaUi.get(server, "/reviews").getJSONArray("data").length())
        assertFalse(StartHarness.texts(root).toString(), "Слишком медленно." in StartHarness.texts(root))
    }

    /** A review that can no longer be loaded opens its editor with the load's error shown. */
    @Test
    fun editorOfAReviewGoneFromTheServerSaysSo() {
        openList()
        AreaUi.tap(root, "Слишком медленно.")
        // Removed after the page has loaded and before Edit is tapped, so the page is on screen
        // but the editor's own load of the review fails.
        server.removeReview(2)
        AreaUi.tap(root, activity.getString(R.string.edit))
        waitFor { "Ошибка сервера" in StartHarness.texts(root) }
        assertTrue(StartHarness.texts(root).toString(), "Ошибка сервера" in StartHarness.texts(root))
    }

    /** The toolbar's up arrow leaves the list for the screen it was opened over. */
    @Test
    fun upArrowLeavesTheList() {
        openList()
        // Finds the toolbar by climbing from its title text; the first ImageButton child is then
        // taken as the up arrow.
        val title = AreaUi.find(root, activity.getString(R.string.reviews))!!
        val toolbar = generateSequence<View>(title) { it.parent as? View }.first { it is Toolbar } as Toolbar
        AreaUi.click(toolbar.children.first { it is ImageButton })
        // The list's Write text going away shows that the list has closed.
        waitFor { "Write" !in StartHarness.texts(root) }
        assertFalse(StartHarness.texts(root).toString(), "Write" in StartHarness.texts(root))
    }

    /** Signs in as vera, starts the app, opens the drawer and hands its handler the "reviews" tag. */
    private fun openList() {
        // Signs in as the harness's default user and starts a fresh activity, which replaces any
        // earlier one in the field.
        StartHarness.signIn(server)
        activity = StartHarness.startApp()
        // Selecting the menu tab shows the drawer, whose item handler is then called with the
        // reviews tag as if a row had been tapped.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItem
        StartHarness.settle()
        (activity as MainActivity).onItemClick(R.id.section_catalog, MenuSpec(activity.getString(R.string.reviews), "reviews"))
        // The list has loaded once its Write action is shown.
        waitFor { "Write" in StartHarness.texts(root) }
    }

    /** From the list's Write: a title found in the search, the rules accepted, the editor. */
    private fun newReview() {
        openList()
        // Write opens a title search; the query is submitted, and the result for it is tapped
        // after the search settles.
        AreaUi.tap(root, "Write")
        (AreaUi.shown(root, R.id.searchView) as SearchView).setQuery("Тихая", true)
        StartHarness.settle()
        AreaUi.tap(root, "Тихая кухня")
        // The rules dialog's Next takes effect only after the checkbox is ticked.
        AreaUi.click(AreaUi.dialog().findViewById(R.id.checkbox_accept_rules))
        AreaUi.click(AreaUi.dialog().findViewById(R.id.button_next))
    }

    /** Back from a review's page to the list, scrolled to its top as a user would. */
    private fun backToTopOfList() {
        // Back leaves the review's page and returns to the list, which may still be scrolled from
        // before.
        activity.onBackPressed()
        StartHarness.settle()
        (AreaUi.shown(root, R.id.recyclerView) as RecyclerView).scrollToPosition(0)
        StartHarness.settle()
    }

    /**
     * Polls the condition every 100 ms for up to 8 seconds, then returns without failing, so a
     * timeout shows up as the failing assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) StartHarness.settle(100)
    }

    /** The review page's bottom bar: its votes, views, comments, edit. */
    private fun bottom(): View = AreaUi.shown(root, R.id.layout_bottom)!!

    /** The texts of the review page on top. */
    private fun page(): List<String> = AreaUi.shown(root, R.id.layout_bottom)?.let { StartHarness.texts(it.parent as View) }.orEmpty()

    private fun type(id: Int, value: String) = (AreaUi.shown(root, id) as EditText).setText(value)

    /** The review text: the formatting view's first field. */
    private fun text(value: String) =
        ((AreaUi.shown(root, R.id.formattingView) as ViewGroup).getChildAt(0) as EditText).setText(value)

    /** Next, then the settings sheet's publish button. */
    private fun publish() {
        AreaUi.click(AreaUi.shown(root, R.id.button_publish)!!)
        AreaUi.click(AreaUi.dialog().findViewById(R.id.button_create))
    }

    /**
     * Reads the review straight from the stub server, independent of what the screen shows.
     */
    private fun review(id: Long): JSONObject = AreaUi.get(server, "/reviews/$id").getJSONObject("data")

    private fun votes(id: Long): JSONObject = review(id).getJSONObject("votes")
}
