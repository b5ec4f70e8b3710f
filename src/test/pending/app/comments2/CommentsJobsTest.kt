package app.comments2

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import com.google.android.material.tabs.TabLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ui.preview.PreviewCommentsFragment

/**
 * The comment jobs, from the start (a title's comments tab, the drawer's comments). Waiting (not yet run to the end): the
 * title page's ViewPager2 gets no height in fragment_preview.xml (the header above it takes the
 * screen), so its pages lay out nothing; given a height, opening the title page kept the main
 * looper busy with layout passes. Move this file to src/test/java once the title page shows its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class CommentsJobsTest {

    private val server: ApiServer = StartHarness.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun titleCommentsShowInThreads() {
        val shown = StartHarness.texts(openTitleComments(null).requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Новые главы по пятницам!", "Ая лучшая.", "Согласна, особенно во второй главе.")))
    }

    @Test
    fun newCommentWithBoldTextIsPostedAndListed() {
        val comments = openTitleComments("vera")
        click(comments.requireView().findViewById(R.id.textView_form))
        val form = typeInForm(comments.requireActivity(), "Жирный текст", bold = true)
        click(form.requireView().findViewById(R.id.button_send))
        val posted = titleComments().last()
        assertTrue(posted.toString(), posted.getJSONObject("comment").toString().contains("\"bold\""))
        assertTrue(StartHarness.texts(comments.requireView()).contains("Жирный текст"))
    }

    @Test
    fun replyIsPostedUnderItsComment() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_reply))
        val form = typeInForm(comments.requireActivity(), "И я жду")
        click(form.requireView().findViewById(R.id.button_send))
        val reply = titleComments().first { it.toString().contains("И я жду") }
        assertEquals(3L, reply.getLong("parent_comment"))
        assertTrue(StartHarness.texts(comments.requireView()).contains("И я жду"))
    }

    @Test
    fun ownCommentIsEdited() {
        val comments = openTitleComments("vera")
        menu(comments, "Ая лучшая.", R.string.edit2)
        val form = typeInForm(comments.requireActivity(), "Ая и Рю лучшие.")
        click(form.requireView().findViewById(R.id.button_send))
        assertTrue(titleComments().first { it.getLong("id") == 2L }.toString().contains("Ая и Рю лучшие."))
    }

    @Test
    fun moderatorPinsAComment() {
        val comments = openTitleComments("reader_anna")
        menu(comments, "Согласна, особенно во второй главе.", R.string.edit2)
        val form = all(comments.requireActivity()).filterIsInstance<CommentFormFragment>().single()
        click(form.requireView().findViewById(R.id.layout_pin))
        click(form.requireView().findViewById(R.id.button_send))
        val sticky = get("/comments/sticky?post_id=1&post_type=manga").getJSONArray("data")
        assertTrue(sticky.toString(), sticky.toString().contains("Согласна, особенно во второй главе."))
    }

    @Test
    fun voteCountsOncePerUser() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_vote_up))
        val votes = titleComments().first { it.getLong("id") == 3L }.getJSONObject("votes")
        assertEquals(1, votes.getInt("up"))
        assertEquals("1", row(comments, "Согласна, особенно во второй главе.").findViewById<TextView>(R.id.textView_votes).text)
    }

    @Test
    fun ownCommentIsDeletedAfterConfirming() {
        val comments = openTitleComments("vera")
        menu(comments, "Жду переправу в грозу.", R.string.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StartHarness.settle()
        assertFalse(titleComments().any { it.getLong("id") == 4L })
        assertFalse(StartHarness.texts(comments.requireView()).contains("Жду переправу в грозу."))
    }

    @Test
    fun authorIsBlocked() {
        val comments = openTitleComments("vera")
        menu(comments, "Согласна, особенно во второй главе.", R.string.add_to_ignore_list)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_add))
        val ignored = get("/ignore").toString()
        assertTrue(ignored, ignored.contains("reader_anna"))
        assertFalse(StartHarness.texts(comments.requireView()).contains("Согласна, особенно во второй главе."))
    }

    @Test
    fun commentIsReported() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_report))
        assertTrue(all(comments.requireActivity()).any { it is app.report.ReportDialog })
    }

    /**
     * The drawer's "comments", signed in: the user's own comments and no one else's. Waiting: the
     * screen shows its toolbar, filter and page numbers ("My comments, Filters, Everyone, 2, 2")
     * but no comment rows yet.
     */
    @Test
    fun userCommentsListTheirs() {
        StartHarness.signIn(server, "vera")
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "comments")
        val shown = StartHarness.texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ая лучшая.", "Жду переправу в грозу.")))
        assertFalse(shown.contains("Согласна, особенно во второй главе."))
    }

    // ------------------------------------------------------------------ the way there

    /** Home, a tap on the title's card, then the title page's comments tab. */
    private fun openTitleComments(signIn: String?, title: String = "Переправа через драконью реку"): PreviewCommentsFragment {
        if (signIn != null) StartHarness.signIn(server, signIn)
        val activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, "home")
        click(find(activity.window.decorView, title)!!)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == activity.getString(R.string.comments) }.select()
        StartHarness.settle()
        return all(activity).filterIsInstance<PreviewCommentsFragment>().first()
    }

    /** The comment form the last tap opened: [text] typed in, in bold when asked. */
    private fun typeInForm(activity: FragmentActivity, text: String, bold: Boolean = false): CommentFormFragment {
        val form = all(activity).filterIsInstance<CommentFormFragment>().single()
        val field = form.requireView().findViewById<LibEditText>(R.id.editText)
        field.setText("")
        if (bold) form.requireView().findViewById<EditorToolbarView>(R.id.editorToolbar).styles[EditorToolbarView.ToolbarStyle.BOLD]!!.button!!.performClick()
        field.text!!.insert(0, text)
        StartHarness.settle(300)
        return form
    }

    /** The row of the listed comment with [text]. */
    private fun row(comments: Fragment, text: String): View {
        val list = comments.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        var v: View = find(list, text)!!
        while (v.parent !== list) v = v.parent as View
        return v
    }

    /** The row's menu, then its entry [entry]. */
    private fun menu(comments: Fragment, text: String, entry: Int) {
        click(row(comments, text).findViewById(R.id.button_dropdown))
        val popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        click(find(popup.contentView, comments.getString(entry))!!)
    }

    private fun all(activity: FragmentActivity): List<Fragment> = all(activity.supportFragmentManager)

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun find(root: View, text: String): View? {
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(view: View) {
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartHarness.settle()
    }

    /** The title's comments in the replacement, roots and replies. */
    private fun titleComments(): List<JSONObject> {
        val data = get("/comments?post_id=1&post_type=manga").getJSONObject("data")
        return listOf(data.getJSONArray("root"), data.getJSONArray("replies")).flatMap { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    }

    /** The replacement's answer to a GET, as the app would read it. */
    private fun get(path: String): JSONObject {
        val auth = (androidx.test.core.app.ApplicationProvider.getApplicationContext<ru.zenvavo.LibApp>().generatedComponent()
            as app.di.AppComponent).repositoryProvider.get().token?.accessToken
        val request = Request.Builder().url(server.baseUrl() + path).apply { if (auth != null) header("Authorization", "Bearer $auth") }
        return JSONObject(OkHttpClient().newCall(request.build()).execute().body!!.string())
    }
}
