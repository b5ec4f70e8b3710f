/*
 * Exercises the comment features end to end: a title's comments tab reached from Home through the
 * title page, the form for posting, replying, editing and pinning, the row menu for deleting and
 * blocking, voting, and the drawer's list of the signed-in user's comments. Each test uses its own
 * stub ApiServer, may sign a seed user in, launches the app and checks both what the screens show
 * and what the server stored, read through rows and votes. Loads and posts finish asynchronously,
 * so lookups go through waitFor, which settles and retries until a probe returns non-null. all()
 * walks the whole fragment tree because the screens sit in nested child fragment managers.
 */
package app.comments2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import apistub.addComment
import apistub.rows
import apistub.votes
import com.google.android.material.tabs.TabLayout
import comments.UserCommentsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.ui.widgets.edittext.EditorToolbarView
import ru.zenvavo.ui.widgets.edittext.LibEditText
import ui.preview.PreviewCommentsFragment
import ui.preview.PreviewFragment

/** The comment jobs from the start: a title's comments tab (Home, the title's card, the tab) and the drawer's comments. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CommentsJobsTest {
    /**
     * Created with the test instance; JUnit 4 makes a new instance for every test method, so each
     * test gets its own server, which stop() shuts down.
     */
    private val server: ApiServer = StartHarness.startServer()
    /**
     * Assigned by whichever path a test opens the app through; all() reads it, so it must be set
     * before any fragment lookup.
     */
    private lateinit var activity: FragmentActivity

    @After
    fun stop() = server.stop()

    @Test
    fun titleCommentsShowInThreads() {
        val comments = openTitleComments(null)
        val root = row(comments, "Ая лучшая.")
        val reply = row(comments, "Согласна, особенно во второй главе.")
        val nested = row(comments, "Жду переправу в грозу.")
        // The indent must grow strictly from the root to its reply to the nested reply:
        // zipWithNext yields the pairs (root, reply) and (reply, nested), and each first value
        // must be smaller.
        assertTrue(listOf(root, reply, nested).map { indent(it) }.zipWithNext().all { (a, b) -> a < b })
        assertTrue(StartHarness.texts(comments.requireView()).contains("Новые главы по пятницам!"))
    }

    @Test
    fun titleWithoutCommentsSaysSo() {
        // For a title with no comments, the opening wait targets the empty-state text instead of a
        // seed comment.
        val comments = openTitleComments(null, "Тихая кухня", shown = "Здесь пока нет комментариев")
        assertTrue(StartHarness.texts(comments.requireView()).contains("Здесь пока нет комментариев"))
    }

    @Test
    fun newCommentWithBoldTextIsPostedAndListed() {
        val comments = openTitleComments("vera")
        click(comments.requireView().findViewById(R.id.textView_form))
        send(typeInForm("Жирный текст", bold = true))
        waitFor { rowOrNull(current(), "Жирный текст") }
        // stored matches by contains on the whole comment value, so here the stored body must also
        // carry the bold style along with the text.
        assertTrue(stored("Жирный текст")!!["comment"].toString().contains("bold"))
    }

    @Test
    fun replyIsPostedUnderItsComment() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_reply))
        send(typeInForm("И я жду"))
        waitFor { rowOrNull(current(), "И я жду") }
        // The comment replied to has id 3, so the reply's parent_comment must be 3.
        assertEquals(3L, (stored("И я жду")!!["parent_comment"] as Number).toLong())
    }

    @Test
    fun ownCommentIsEdited() {
        val comments = openTitleComments("vera")
        menu(comments, "Ая лучшая.", R.string.edit2)
        send(typeInForm("Ая и Рю лучшие."))
        waitFor { rowOrNull(current(), "Ая и Рю лучшие.") }
        // An edit updates the existing comment: the new text is stored under id 2, the id of the
        // comment that was edited.
        assertEquals(2L, (stored("Ая и Рю лучшие.")!!["id"] as Number).toLong())
    }

    @Test
    fun moderatorPinsAComment() {
        val comments = openTitleComments("reader_anna")
        // reader_anna edits a comment that is not her own and turns its pin on; only the stored
        // sticky flag is checked.
        menu(comments, "Согласна, особенно во второй главе.", R.string.edit2)
        click(form().requireView().findViewById(R.id.layout_pin))
        send(form())
        assertEquals(true, stored("Согласна, особенно во второй главе.")!!["sticky"])
    }

    @Test
    fun voteCountsOncePerUser() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_vote_up))
        // Waits until the server has recorded any vote. The map is user id to vote, so mapOf(3L to
        // 1) means vera, user 3, voted once with +1 and nobody else voted.
        waitFor { server.votes("comment", 3).takeIf { it.isNotEmpty() } }
        assertEquals("1", row(comments, "Согласна, особенно во второй главе.").findViewById<TextView>(R.id.textView_votes).text)
        assertEquals(mapOf(3L to 1), server.votes("comment", 3))
    }

    @Test
    fun ownCommentIsDeletedAfterConfirming() {
        val comments = openTitleComments("vera")
        menu(comments, "Жду переправу в грозу.", R.string.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the comment is gone from the server, then settles so that the list has
        // refreshed before the row is looked up.
        waitFor { Unit.takeIf { stored("Жду переправу в грозу.") == null } }
        StartHarness.settle()
        assertNull(rowOrNull(comments, "Жду переправу в грозу."))
    }

    @Test
    fun authorIsBlocked() {
        val comments = openTitleComments("vera")
        menu(comments, "Согласна, особенно во второй главе.", R.string.add_to_ignore_list)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_add))
        // The ignore row must name user 1, the author of the reply being blocked, as
        // sourceable_id.
        waitFor { server.rows("ignores").firstOrNull { (it["sourceable_id"] as Number).toLong() == 1L } }
        StartHarness.settle()
        assertNull(rowOrNull(comments, "Согласна, особенно во второй главе."))
    }

    @Test
    fun userCommentsListTheirs() {
        StartHarness.signIn(server, "vera")
        activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, "comments")
        // single() fails unless exactly one such list fragment exists.
        val list = all().filterIsInstance<UserCommentsFragment>().single()
        waitFor { rowOrNull(list, "Ая лучшая.") }
        // Only vera's comments are listed: her two are present and the reply by another user is
        // absent.
        assertTrue(rowOrNull(list, "Жду переправу в грозу.") != null)
        assertNull(rowOrNull(list, "Согласна, особенно во второй главе."))
    }

    @Test
    fun userCommentsNextPageComesBelow() {
        // 19 newer comments: vera's 21 fill a page of 20, and her oldest, "Ая лучшая.", is on page 2.
        repeat(19) { server.addComment("manga", 1, 3, "Заметка $it") }
        StartHarness.signIn(server, "vera")
        activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, "comments")
        val screen = all().filterIsInstance<UserCommentsFragment>().single()
        waitFor { rowOrNull(screen, "Заметка 18") }
        // The user scrolls down to the end of the list, until it grows no more.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Starting at -1 makes the loop run at least once; it stops after a pass of five
        // screen-height scrolls adds no items, so every page has loaded.
        var count = -1
        while (count != list.adapter!!.itemCount) {
            count = list.adapter!!.itemCount
            repeat(5) { list.scrollBy(0, list.height); StartHarness.settle(200) }
        }
        // Page 2's comment must sit at a later adapter position than page 1's last, which means it
        // was appended below it.
        val lastOfPage1 = list.getChildAdapterPosition(row(screen, "Жду переправу в грозу."))
        val page2 = list.getChildAdapterPosition(row(screen, "Ая лучшая."))
        assertTrue("page 2's comment at row $page2, page 1's last at row $lastOfPage1", page2 > lastOfPage1)
    }

    @Test
    fun ownCommentOpensTheTitleCommentsAtIt() {
        // vera's reply comes last in a long thread, below the first screen.
        repeat(12) { server.addComment("manga", 1, 4, "Реплика $it", parent = 2) }
        server.addComment("manga", 1, 3, "Моя поздняя реплика", parent = 2)
        StartHarness.signIn(server, "vera")
        activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, "comments")
        // Tapping her comment in the list opens the title page.
        click(waitFor { rowOrNull(all().filterIsInstance<UserCommentsFragment>().single(), "Моя поздняя реплика") })
        // The title page opens on its comments tab at the comment's thread, scrolled to the comment.
        val comments = waitFor { all().filterIsInstance<PreviewCommentsFragment>().firstOrNull { it.isResumed } }
        // find matches only shown views, so this passes once the comment is actually on screen in
        // the tab.
        waitFor { find(comments.requireView(), "Моя поздняя реплика") }
    }

    /** An empty comment: the replacement refuses it (as the API does), the form stays open and nothing is stored. */
    @Test
    fun emptyCommentIsRefused() {
        val comments = openTitleComments("vera")
        click(comments.requireView().findViewById(R.id.textView_form))
        // The form is sent with an empty field; it must still be resumed afterwards, and the manga
        // comments on the server must still number 4, as before the send.
        send(typeInForm(""))
        StartHarness.settle()
        assertTrue(form().isResumed)
        assertEquals(4, server.rows("comments").count { it["post_type"] == "manga" })
    }

    // ------------------------------------------------------------------ the way there

    private fun openTitleComments(signIn: String?, title: String = "Переправа через драконью реку", shown: String = "Ая лучшая."): PreviewCommentsFragment {
        // Signing in happens before startApp, so the app starts already signed in.
        if (signIn != null) StartHarness.signIn(server, signIn)
        activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, "home")
        click(find(activity.window.decorView, title)!!)
        // Waits for the title page's tab layout and its comments tab, matched by exact text;
        // tab.select() then opens it.
        val tab = waitFor { all().filterIsInstance<PreviewFragment>().firstOrNull()?.view?.findViewById<TabLayout>(R.id.tabLayout)
            ?.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == activity.getString(R.string.comments) } } }
        tab.select()
        val comments = waitFor { all().filterIsInstance<PreviewCommentsFragment>().firstOrNull() }
        // If the expected text never shows, the failure lists every text on the tab instead of the
        // generic timeout.
        runCatching { waitFor { find(comments.requireView(), shown) } }.onFailure { throw AssertionError(StartHarness.texts(comments.requireView()).toString()) }
        return comments
    }

    /** The title's comments tab as shown now (coming back from the form shows a new one). */
    private fun current(): PreviewCommentsFragment = waitFor { all().filterIsInstance<PreviewCommentsFragment>().firstOrNull { it.isResumed } }

    /**
     * The resumed form is the one on screen.
     */
    private fun form(): CommentFormFragment = waitFor { all().filterIsInstance<CommentFormFragment>().firstOrNull { it.isResumed } }

    /** The open comment form with [text] typed in (in bold when asked), as the user types it. */
    private fun typeInForm(text: String, bold: Boolean = false): CommentFormFragment {
        val form = form()
        val field = form.requireView().findViewById<LibEditText>(R.id.editText)
        // The field is cleared, and bold is toggled before the text goes in, so the inserted text
        // takes the style; insert at 0 into the empty field gives just the text.
        field.setText("")
        if (bold) form.requireView().findViewById<EditorToolbarView>(R.id.editorToolbar).styles[EditorToolbarView.ToolbarStyle.BOLD]!!.button!!.performClick()
        field.text!!.insert(0, text)
        StartHarness.settle(300)
        return form
    }

    private fun send(form: CommentFormFragment) = click(form.requireView().findViewById(R.id.button_send))

    /** The listed row holding [text], scrolled to as the user scrolls; null when the list has none. */
    private fun rowOrNull(screen: Fragment, text: String): View? {
        // The screen's root view may itself be the RecyclerView; otherwise the list is looked up
        // by id.
        val list = screen.requireView() as? RecyclerView ?: screen.requireView().findViewById(R.id.recyclerView)
        // Tries the bound views first, then scrolls through each position with a 150 ms settle
        // until the text appears, and returns null once every position has been tried.
        var v: View = find(list, text) ?: (0 until list.adapter!!.itemCount).firstNotNullOfOrNull {
            list.scrollToPosition(it); StartHarness.settle(150); find(list, text)
        } ?: return null
        // Climbs from the matched text view to the list's direct child, the row, so callers can
        // search within it and getChildAdapterPosition accepts it.
        while (v.parent !== list) v = v.parent as View
        return v
    }

    private fun row(screen: Fragment, text: String): View = rowOrNull(screen, text)!!

    /** How far a comment row's text is indented (its thread level). */
    private fun indent(row: View): Int = row.findViewById<View>(R.id.constraintLayout).let { (it.layoutParams as ViewGroup.MarginLayoutParams).marginStart }

    /** The row's menu, then its entry [entry]. */
    private fun menu(screen: Fragment, text: String, entry: Int) {
        click(row(screen, text).findViewById(R.id.button_dropdown))
        // The row's menu opens as a popup window, which Robolectric records as the application's
        // latest popup; the entry is matched by the text of the string resource.
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        click(find(popup.contentView, screen.getString(entry))!!)
    }

    /** The replacement's stored comment with [text], if any. */
    private fun stored(text: String): Map<String, Any?>? = server.rows("comments").firstOrNull { it["comment"].toString().contains(text) }

    /**
     * Runs the probe and settles 100 ms between tries until it returns non-null, and throws an
     * AssertionError after about 10 seconds by default.
     */
    private fun <T> waitFor(millis: Long = 10000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("not shown in time")
            StartHarness.settle(100)
        }
    }

    private fun all(): List<Fragment> {
        // Depth first: each fragment comes before its child fragments.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    private fun find(root: View, text: String): View? {
        // Only a shown TextView whose whole text equals the given text matches, so hidden views
        // and partial matches are skipped.
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(view: View) {
        var v = view
        // Climbs to the nearest clickable ancestor, since the matched view may not take clicks
        // itself; if none is clickable, the topmost view reached is clicked.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartHarness.settle()
    }
}
