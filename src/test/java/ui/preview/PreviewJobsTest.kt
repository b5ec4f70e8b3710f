/*
 * Drives the title page, PreviewFragment, from start to finish. openTitle signs a user in, starts
 * the app, opens a tab, taps the title's text and waits 3 s. The tests then click through the
 * details, chapters and comments tabs and the sheets these open. Sheets are found by fragment tag
 * in the whole fragment tree that all() walks. Results are checked both on screen, through texts
 * and find, and on the server, through get, which calls the local ApiServer with the app's current
 * bearer token. Server work that answers on other threads is awaited with waitFor, which runs
 * settle until a condition holds or 8 s pass.
 */
package ui.preview

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import apistub.ApiServer
import apistub.addAuthor
import apistub.reports
import app.details.DetailsFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness

/** The title page, opened as a user does: a title card tapped on the Home tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PreviewJobsTest {
    /**
     * Created with each test instance, so every test has its own server, and the app is pointed at
     * it before startApp.
     */
    private val server: ApiServer = StartHarness.startServer()
    /**
     * Set by openTitle; all, bookmarked, reportComment and dialog read it, so openTitle must run
     * first.
     */
    private lateinit var activity: FragmentActivity

    @After
    fun stop() = server.stop()

    @Test
    fun titleShowsDetailsAndChapters() {
        val page = openTitle()
        val texts = StartHarness.texts(page.requireView())
        assertTrue(texts.toString(), "Ая перевозит путников через реку, в которой живут драконы." in texts)
        assertTrue(texts.toString(), "Фэнтези" in texts && "Онгоинг" in texts)
        // Page 1 of the pager holds PreviewChaptersFragment; that fragment is then found in the
        // fragment tree, not through the pager.
        page.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        StartHarness.settle()
        val chapters = StartHarness.texts(all().first { it is preview.PreviewChaptersFragment }.requireView())
        // The chapter's name is its own text view, shown with a leading space and dash.
        assertTrue(chapters.toString(), "Volume 1 chapter 5" in chapters && " - Первый рейс" in chapters)
    }

    @Test
    fun editorsLinksOpenTheTitleOnTheSite() {
        val page = openTitle(user = "reader_anna")
        // Each options entry must start a view intent for the title's page on the site, whose last
        // path segment is the paired value.
        for ((entry, path) in listOf("Edit chapters" to "chapter", "Add chapters" to "add-chapter", "Edit title" to "edit")) {
            page.requireView().findViewById<View>(R.id.button_options).performClick()
            StartHarness.settle(800)
            // The options menu is a popup window, so it is found through the application's shadow
            // rather than in the fragment tree.
            click(find(org.robolectric.Shadows.shadowOf(activity.application).latestPopupWindow.contentView, entry)!!)
            // nextStartedActivity also removes the intent from the queue, so each pass reads the
            // intent its own tap started.
            val intent = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
            assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
            assertEquals("https://test-front.site.example/ru/manga/dragon-river-crossing/$path", intent.dataString)
        }
    }

    @Test
    fun branchIsSubscribed() {
        openTitle().requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        StartHarness.settle()
        val list = all().filterIsInstance<preview.PreviewChaptersFragment>().first().getRecyclerView()
        // Row 1 may not be bound when the chapters tab first shows, so the test waits until its
        // subscribe frame exists.
        waitFor { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.frame_subscribe) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.frame_subscribe).performClick()
        // Tapping row 1 must set notify on the second branch returned by branches/1, while the
        // first branch, id 1, stays off.
        waitFor { get("/branches/1").getJSONArray("data").getJSONObject(1).getBoolean("notify") }
        assertTrue(get("/branches/1").getJSONArray("data").getJSONObject(0).let { it.getInt("id") == 1 && !it.getBoolean("notify") })
    }

    @Test
    fun ratingIsSentAndShown() {
        val page = openTitle()
        page.requireView().findViewById<View>(R.id.cardViewRating).performClick()
        StartHarness.settle(800)
        val sheet = dialog("RateBottomSheet")
        // Stars are counted from 0, so child 6 is the seventh star, which the checks below expect
        // as rating 7.
        sheet.findViewById<ViewGroup>(R.id.layout_stars).getChildAt(6).performClick()
        sheet.findViewById<View>(R.id.button_apply).performClick()
        StartHarness.settle()
        assertEquals("7", page.requireView().findViewById<TextView>(R.id.textView_user_rating).text.toString())
        // The server must store 7 as the user's rating for this title.
        assertEquals(7, get("/manga/dragon-river-crossing").getJSONObject("data").getJSONObject("rating").getInt("user"))
    }

    @Test
    fun bookmarkMovesToAnotherFolder() {
        val page = openTitle()
        page.requireView().findViewById<View>(R.id.button_bookmark).performClick()
        StartHarness.settle(800)
        // Picking a folder in the sheet must relabel the bookmark button with that folder's name.
        click(find(dialog("FolderSheetFragment"), "В планах")!!)
        StartHarness.settle()
        assertEquals("В планах", page.requireView().findViewById<TextView>(R.id.button_bookmark).text.toString())
        // The server keeps the folder as a numeric status; folders() turns that id back into a
        // name for the check.
        val folder = get("/manga/dragon-river-crossing/bookmark").getJSONObject("data").getInt("status")
        assertEquals("В планах", folders().first { it.getInt("id") == folder }.getString("name"))
    }

    @Test
    fun titleWithoutBookmarkIsPutInAFolder() {
        // This title is opened from the catalog tab as one that has no bookmark yet, so the sheet
        // creates a bookmark instead of moving one.
        val page = openTitle(name = "Лига последнего лета", tab = "catalog")
        page.requireView().findViewById<View>(R.id.button_bookmark).performClick()
        StartHarness.settle(800)
        click(find(dialog("FolderSheetFragment"), "В планах")!!)
        StartHarness.settle()
        assertEquals("В планах", page.requireView().findViewById<TextView>(R.id.button_bookmark).text.toString())
        val folder = folders().first { it.getString("name") == "В планах" }.getInt("id")
        assertEquals(folder, get("/manga/last-summer-league/bookmark").getJSONObject("data").getInt("status"))
        // The new bookmark must show both in its folder's tab and in folder 0, the tab for all
        // bookmarks.
        assertTrue("Лига последнего лета" in bookmarked(folder) && "Лига последнего лета" in bookmarked(0))
    }

    @Test
    fun bookmarkIsRemovedFromTheTitlePage() {
        val page = openTitle()
        page.requireView().findViewById<View>(R.id.button_bookmark).performClick()
        StartHarness.settle(800)
        click(find(dialog("FolderSheetFragment"), "Remove from list")!!)
        StartHarness.settle()
        // After removal the server's bookmark data object has no fields.
        assertTrue(get("/manga/dragon-river-crossing/bookmark").getJSONObject("data").length() == 0)
        // The button must no longer read Читаю, the label it showed before.
        assertTrue(page.requireView().findViewById<TextView>(R.id.button_bookmark).text.toString() != "Читаю")
        // The removed title must also be gone from the all-bookmarks tab.
        assertTrue("Переправа через драконью реку" !in bookmarked(0))
    }

    /** The titles that the Bookmarks tab lists under the folder (0: "Все"). */
    private fun bookmarked(folderId: Int): List<String> {
        // Opens the Bookmarks tab on each call, so its folder tabs exist before they are searched.
        StartHarness.open(activity, "bookmarks")
        // Each folder tab is a BookmarkTabFragment whose arguments carry folderId; first throws if
        // no tab matches.
        val tab = all().filterIsInstance<app.bookmarks.BookmarkTabFragment>().first { it.requireArguments().getInt("folderId") == folderId }
        return StartHarness.texts(tab.requireView())
    }

    @Test
    fun newFolderIsCreated() {
        val page = openTitle()
        page.requireView().findViewById<View>(R.id.button_bookmark).performClick()
        StartHarness.settle(800)
        val sheet = dialog("FolderSheetFragment")
        sheet.findViewById<EditText>(R.id.editText).setText("Перечитать")
        // A short settle lets the typed name reach the sheet before Create is clicked.
        StartHarness.settle(300)
        sheet.findViewById<View>(R.id.button_create_list).performClick()
        StartHarness.settle()
        assertTrue(folders().any { it.getString("name") == "Перечитать" })
        // The sheet is looked up again, and the new folder must be listed in it.
        assertTrue(find(dialog("FolderSheetFragment"), "Перечитать") != null)
    }

    @Test
    fun labelsShowEveryName() {
        val page = openTitle()
        page.requireView().findViewById<View>(R.id.textView_name).performClick()
        StartHarness.settle(800)
        val names = StartHarness.texts(dialog("LabelsBottomSheet"))
        // The labels sheet must list every alternative name, whatever its script.
        assertTrue(names.toString(), names.containsAll(listOf("Ryuu no Watashi", "Dragon River Crossing", "竜の渡し")))
    }

    @Test
    fun similarTitleIsListed() {
        openTitle()
        val card = detailsRow("Архивариус пепла")
        // The similar title's card must show the relation label and the reasons text.
        assertTrue(find(card, "Похожее") != null && find(card, "Атмосфера, Жанры") != null)
    }

    @Test
    fun ratingAsksGuestsToSignIn() {
        val page = openTitle(signedIn = false)
        page.requireView().findViewById<View>(R.id.cardViewRating).performClick()
        StartHarness.settle(800)
        // A guest who taps the rating card gets the sign-in sheet and not the rating sheet.
        assertTrue(all().none { it.tag == "RateBottomSheet" })
        assertTrue(all().any { it.tag == "AuthRequiredSheet" })
    }

    @Test
    fun similarTitleTakesAVote() {
        openTitle()
        detailsRow("Архивариус пепла").findViewById<View>(R.id.button_voteDown).performClick()
        // A down vote from zero shows -1, and the server must then count 0 up and 1 down for the
        // first similar title.
        waitFor { detailsRow("Архивариус пепла").findViewById<TextView>(R.id.textView_votes).text.toString() == "-1" }
        val votes = get("/manga/dragon-river-crossing/similar").getJSONArray("data").getJSONObject(0).getJSONObject("votes")
        assertEquals(0 to 1, votes.getInt("up") to votes.getInt("down"))
    }

    @Test
    fun similarTitleIsAddedThroughSearch() {
        val sheet = pickSimilarThroughSearch()
        // Ticks the plot and genres reasons and the rules box; the server check below looks for
        // both reasons joined by a comma.
        for (box in listOf(R.id.checkbox_by_plot, R.id.checkbox_by_genres, R.id.checkbox_accept_rules)) sheet.findViewById<View>(box).performClick()
        sheet.findViewById<View>(R.id.button_add).performClick()
        waitFor { "Сюжет, Жанры" in get("/manga/dragon-river-crossing/similar").toString() }
        assertTrue(find(detailsRow("Тихая кухня"), "Похожее") != null)
    }

    @Test
    fun addButtonOfSimilarTitleTurnsOnWhenRulesAreAccepted() {
        val sheet = pickSimilarThroughSearch()
        val add = sheet.findViewById<View>(R.id.button_add)
        // Add stays disabled until the rules box is ticked, and no reason boxes are ticked in this
        // test.
        assertTrue("Add enabled before the rules are accepted", !add.isEnabled)
        sheet.findViewById<View>(R.id.checkbox_accept_rules).performClick()
        StartHarness.settle()
        assertTrue("Add disabled after the rules are accepted", add.isEnabled)
    }

    /** On the title page: Add on the similar-titles row, search "кух", pick "Тихая кухня": the add-similar sheet. */
    private fun pickSimilarThroughSearch(): View {
        openTitle()
        // The add button is on the details row labelled Похожее, and it opens a SearchFragment.
        detailsRow("Похожее").findViewById<View>(R.id.button_add).performClick()
        StartHarness.settle()
        // last takes the SearchFragment listed last in the tree walk.
        val search = all().last { it is app.ui.search.SearchFragment }.requireView()
        // Passing true submits the query at once.
        search.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView).setQuery("кух", true)
        waitFor { find(search, "Тихая кухня") != null }
        click(find(search, "Тихая кухня")!!)
        StartHarness.settle(800)
        // Picking a search result opens the add-similar sheet, which is returned as its window's
        // root view.
        return dialog("AddSimilarBottomSheet")
    }

    @Test
    fun peopleSheetListsTheAuthorsAndOpensOne() {
        // Adds authors 1 and 2 on the server before the page opens; the people row is then
        // expected to read both names joined by &.
        server.addAuthor(1, 2)
        openTitle()
        val names = find(detailsRow("Кайто Мори & Со Юна"), "Кайто Мори & Со Юна")!!
        // Climbs from the text to the ancestor whose parent is a RecyclerView, which is the list
        // item, and clicks it.
        generateSequence(names) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        StartHarness.settle(800)
        val sheet = dialog("PersonsBottomSheet")
        assertTrue(StartHarness.texts(sheet).containsAll(listOf("Кайто Мори", "Со Юна")))
        click(find(sheet, "Со Юна")!!)
        StartHarness.settle()
        // A person fragment's tag starts with person_, so one in the tree shows that the sheet
        // opened that person's page.
        assertTrue(all().map { it.tag }.toString(), all().any { it.tag.toString().startsWith("person_") })
    }

    @Test
    fun commentIsReported() {
        val dialog = reportComment("Согласна, особенно во второй главе.")
        click(find(dialog, "Оскорбление")!!)
        dialog.findViewById<View>(R.id.button_send).performClick()
        // reports() gives what the server received as kind, id and reason; it must hold exactly
        // one insult report on comment 3.
        waitFor { server.reports().isNotEmpty() }
        assertEquals(listOf(Triple("comments", 3L, "insult")), server.reports())
    }

    @Test
    fun reportOfATypeThatNeedsACommentIsRefusedWithoutOne() {
        val dialog = reportComment("Согласна, особенно во второй главе.")
        click(find(dialog, "Другое")!!)
        dialog.findViewById<View>(R.id.button_send).performClick()
        // The error text must appear on screen while the dialog stays open and the server receives
        // no report.
        waitFor { "Опишите проблему в комментарии" in StartHarness.texts(activity.window.decorView) }
        assertTrue(server.reports().isEmpty() && all().any { it.tag == "ReportDialog" })
    }

    /** The title's comments tab, then the report button of the comment with [text]: the report dialog. */
    private fun reportComment(text: String): View {
        // The comments tab is picked by its text, not by a fixed index.
        val tabs = openTitle().requireView().findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == activity.getString(R.string.comments) }.select()
        val comments = all().filterIsInstance<PreviewCommentsFragment>().first().getRecyclerView()
        // Waits until the comments list holds more than two items before searching it.
        waitFor { comments.adapter!!.itemCount > 2 }
        listRow(comments, text).findViewById<View>(R.id.button_report).performClick()
        StartHarness.settle(800)
        return dialog("ReportDialog")
    }

    /** Lets the app run until [done] holds (the replacement answers on its own threads), at most a few seconds. */
    private fun waitFor(done: () -> Boolean) {
        // Runs settle in 100 ms steps for up to 8 s; the final assert fails the test if done never
        // held.
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) StartHarness.settle(100)
        assertTrue("waited in vain", done())
    }

    /**
     * By default opens the dragon-river title from Home, signed in as vera; with signedIn false
     * this call stores no token.
     */
    private fun openTitle(signedIn: Boolean = true, name: String = "Переправа через драконью реку", user: String = "vera", tab: String = "home"): PreviewFragment {
        if (signedIn) StartHarness.signIn(server, user)
        // Replaces activity, so every helper called after this uses the newly started one.
        activity = StartHarness.startApp() as FragmentActivity
        StartHarness.open(activity, tab)
        click(find(activity.window.decorView, name)!!)
        // Waits 3 s for the title page and its first loads before the fragment lookup.
        StartHarness.settle(3000)
        return all().filterIsInstance<PreviewFragment>().first()
    }

    /** The details tab's row holding the text, scrolled to as the user scrolls. */
    private fun detailsRow(text: String): View {
        val details = all().first { it is DetailsFragment }.requireView()
        // Walks the details view one level at a time, stopping when a level has no children, and
        // takes the first RecyclerView found, the one nearest the root.
        val list = generateSequence(listOf(details)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        return listRow(list, text)
    }

    /** The list's row holding the text, scrolled to as the user scrolls. */
    private fun listRow(list: RecyclerView, text: String): View {
        // Scrolls to each position and waits 300 ms, since only bound rows have view holders; rows
        // that are still unbound are skipped.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            StartHarness.settle(300)
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (find(row, text) != null) return row
        }
        // Reached only when no row holds the text, which fails the test with the text it looked
        // for.
        throw AssertionError("no row with $text")
    }

    /**
     * Folders are stored per user, so the path takes the signed-in user's id from /auth/me.
     */
    private fun folders(): List<JSONObject> = get("/bookmarks/folder/" + me()).getJSONArray("data").let { a -> (0 until a.length()).map(a::getJSONObject) }

    private fun me(): Long = get("/auth/me").getJSONObject("data").getLong("id")

    private fun all(): List<Fragment> {
        // Each fragment comes before its children, so nested tab fragments and dialog fragments
        // are included.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    /**
     * A dialog fragment's views live in the dialog's own window, so the root is that window's
     * decor view.
     */
    private fun dialog(tag: String): View = (all().first { it.tag == tag } as DialogFragment).dialog!!.window!!.decorView

    private fun find(root: View, text: String): View? {
        // Hidden views never match, so text on off-screen tabs is ignored; the first shown match
        // in view order wins.
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(view: View) {
        var v = view
        // Climbs to the nearest clickable ancestor, so tapping a label reaches the row or button
        // holding it; if none is clickable, the topmost view gets the click.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun get(path: String): JSONObject {
        val token = (androidx.test.core.app.ApplicationProvider.getApplicationContext<ru.zenvavo.LibApp>().generatedComponent()
            as app.di.AppComponent).repositoryProvider.get().token?.accessToken
        // Sends the app's current access token when one is stored, so the server answers for the
        // same user as the app; with no token the request has no Authorization header.
        val request = okhttp3.Request.Builder().url(server.baseUrl() + path).apply { if (token != null) header("Authorization", "Bearer $token") }
        return JSONObject(okhttp3.OkHttpClient().newCall(request.build()).execute().body!!.string())
    }
}
