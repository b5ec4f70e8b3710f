/*
 * Runs end-to-end Robolectric tests of the reader activity against the stub API server that
 * StartHarness starts. Each test calls openReader, which can sign a user in, starts the app, loads
 * the title's chapters through the app's own component and builds the reader from the intent a
 * title page would send. Helpers then page, tap and open sheets, and the tests poll with
 * StartHarness.settle until the expected texts or server state appear. Server-side results are
 * read back with get(), which uses the signed-in user's token. A second class opens the image
 * viewer from a title page's cover.
 */
package app.reader

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import apistub.ApiServer
import apistub.addComment
import app.di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import ru.mangalib.lite.R
import ru.zenvavo.LibApp
import ru.zenvavo.StartHarness
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.ui.reader.ReaderActivity

/** The reader, opened with the intent a title page's chapter builds. */
@RunWith(RobolectricTestRunner::class)
class ReaderJobsTest {
    private val server: ApiServer = StartHarness.startServer()
    /**
     * The title every test opens; its slugUrl, model and source are what chapters are loaded by,
     * and the slug matches the stub paths queried in get().
     */
    private val media = Media("Переправа через драконью реку", "", "dragon-river-crossing", "", "", "manga", "1", 1L)
    private lateinit var chapters: List<Chapter>
    private lateinit var controller: ActivityController<ReaderActivity>
    private lateinit var main: android.app.Activity

    @After
    fun stop() = server.stop()

    /**
     * Signs in before the app starts, so the app comes up with that user's session. The app's
     * activity is kept in main for later tests that need a context. The chapter index must be
     * within the loaded list, or chapters[chapter] throws.
     */
    private fun openReader(user: String? = null, chapter: Int = 0): ReaderActivity {
        if (user != null) StartHarness.signIn(server, user)
        val activity = StartHarness.startApp().also { main = it }
        val component = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
        // The reader's own data source is used, so the chapter objects and ids are the ones the
        // reader works with; the !! fails the test if loading returns null.
        chapters = runBlocking { component.dataSourceProvider.get().loadChapters(media.slugUrl, media.model, media.source, null) }!!
        // The intent comes from IntentBuilder with a chosen chapter, the same way a title page's
        // chapter opens the reader.
        val intent = ReaderActivity.IntentBuilder(activity, media).apply { setChapter(chapters[chapter]) }.intent
        controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        StartHarness.settle()
        return controller.get()
    }

    /**
     * Searches depth-first and pre-order from v, v itself included, and returns the first view of
     * the type, or null if there is none.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? =
        if (type.isInstance(v)) type.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Pages forward as a finger does, collecting what each page shows. */
    private fun pageThrough(reader: ReaderActivity, pages: Int = 7): List<String> {
        val pager = find(reader.window.decorView, ViewPager2::class.java)!!
        val seen = ArrayList<String>()
        repeat(pages) {
            // Moves one page at a time, then collects the window's texts after each step, so pages
            // that are shown only briefly still count.
            pager.currentItem = pager.currentItem + 1
            StartHarness.settle(800)
            seen += StartHarness.texts(reader.window.decorView)
        }
        return seen
    }

    /** The reader settings sheet, opened from the bottom bar. */
    private fun settings(reader: ReaderActivity): View {
        reader.binding.bottomBar.settingsButton.performClick()
        StartHarness.settle(800)
        // Looks the sheet up by tag after the click; the !! calls fail the test if the sheet or
        // its window did not appear.
        return (reader.supportFragmentManager.findFragmentByTag("ReaderSettingsSheet") as DialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun pagedReaderShowsThePagesAndReachesTheNextChapter() {
        val reader = openReader()
        val seen = pageThrough(reader)
        // The pages load from the replacement's image servers; paging reaches the chapter's end and the next chapter's pages follow it.
        assertFalse(seen.any { it.startsWith("Failed to load image") })
        val pager = find(reader.window.decorView, ViewPager2::class.java)!!
        // The pager must still have an item after the current one, which shows that the next
        // chapter's pages were appended after the first chapter's end.
        assertTrue(seen.contains("Конец 1 главы") && seen.contains("Chapter 2") && pager.adapter!!.itemCount > pager.currentItem + 1)
        // The chapter of the page shown becomes the reader's chapter.
        assertEquals(chapters[1].id, reader.viewModel.currentChapter?.id)
    }

    @Test
    fun rightToLeftChosenInTheSettingsPagesIntoTheNextChapter() {
        val reader = openReader()
        // Choosing right-to-left swaps the reading fragment; the tag of the primary navigation
        // fragment names the mode in use.
        settings(reader).findViewById<View>(R.id.button_rtl).performClick()
        StartHarness.settle()
        assertEquals("RIGHT_TO_LEFT", reader.supportFragmentManager.primaryNavigationFragment?.tag)
        val seen = pageThrough(reader)
        assertTrue(seen.toString(), seen.contains("Конец 1 главы") && seen.contains("Chapter 2"))
    }

    @Test
    fun webtoonScrollsIntoTheNextChapter() {
        val reader = openReader()
        settings(reader).findViewById<View>(R.id.button_webtoon).performClick()
        StartHarness.settle()
        assertEquals("WEBTOON", reader.supportFragmentManager.primaryNavigationFragment?.tag)
        // In webtoon mode the pages are a RecyclerView inside the mode's fragment, not the pager.
        val list = find(reader.supportFragmentManager.primaryNavigationFragment!!.requireView(), RecyclerView::class.java)!!
        val seen = ArrayList<String>()
        repeat(20) {
            // Scrolls one list height per step for 20 steps; both chapters' end texts must appear,
            // so the scroll has to cross two chapter ends.
            list.scrollBy(0, list.height)
            StartHarness.settle(400)
            seen += StartHarness.texts(list)
        }
        assertTrue(seen.toString(), seen.contains("Конец 1 главы") && seen.contains("Конец 2 главы"))
    }

    @Test
    fun imageServerChosenInTheSettingsServesThePages() {
        val reader = openReader()
        // Before any choice, every image request recorded by the server went to the "compress"
        // server only.
        assertTrue(server.serverHits().toString(), server.serverHits().keys == setOf("compress"))
        // The toggle group's second child picks another image server; after paging, at least one
        // hit must be recorded for "secondary".
        settings(reader).findViewById<ViewGroup>(R.id.button_toggle_group_server).getChildAt(1).performClick()
        StartHarness.settle()
        pageThrough(reader)
        assertTrue(server.serverHits().toString(), (server.serverHits()["secondary"] ?: 0) > 0)
    }

    @Test
    fun aChapterIsLikedAtItsEnd() {
        val reader = openReader("reader_anna")
        val pager = find(reader.window.decorView, ViewPager2::class.java)!!
        var like: View? = null
        for (i in 0 until 8) {
            // The like button counts only once it is actually shown; the loop turns up to 8 pages
            // looking for it and fails at like!! if it never appears.
            like = pager.findViewById<View>(R.id.button_like)?.takeIf { it.isShown }
            if (like != null) break
            pager.currentItem = pager.currentItem + 1
            StartHarness.settle(800)
        }
        like!!.performClick()
        StartHarness.settle()
        // The like is checked on the server, as the signed-in user sees the chapter, not in the
        // UI.
        assertTrue(get("/manga/dragon-river-crossing/chapter?volume=1&number=1&branch_id=1").getJSONObject("data").getBoolean("is_liked"))
    }

    @Test
    fun pageNumbersTurnedOnInTheSettingsShowWhileReading() {
        val reader = openReader()
        val number = reader.binding.bottomBar.textViewPage
        pageThrough(reader, 1)
        // Page numbers are hidden by default; the setting toggles them on and the sheet is closed
        // before reading on.
        assertFalse(number.isShown)
        val sheet = settings(reader)
        sheet.findViewById<View>(R.id.layout_hide_number).performClick()
        sheet.findViewById<View>(R.id.button_close).performClick()
        StartHarness.settle()
        pageThrough(reader, 1)
        // The reader opens on page 1 and is turned one page twice, so it shows page 3 of the
        // chapter's 6.
        assertTrue(number.text.toString(), number.isShown && number.text.toString() == "3 / 6")
    }

    @Test
    fun pageChosenInThePaginationSheetIsShown() {
        val reader = openReader()
        reader.binding.bottomBar.textViewPage.performClick()
        StartHarness.settle()
        val sheet = (reader.supportFragmentManager.findFragmentByTag("PaginationSheetDialog") as DialogFragment).dialog!!.window!!.decorView
        // The picker's value is set directly rather than scrolled to, then applied.
        sheet.findViewById<com.shawnlin.numberpicker.NumberPicker>(R.id.numberPicker).value = 4
        sheet.findViewById<View>(R.id.button_apply).performClick()
        val pager = find(reader.window.decorView, ViewPager2::class.java)!!
        var page: Int? = null
        // Polls up to 30 times 100 ms until the pager's current item wraps a page whose slug is 4,
        // as the pager may still be moving.
        for (i in 0 until 30) {
            StartHarness.settle(100)
            page = ((pager.adapter as app.reader.comments.ReaderAdapter).items?.get(pager.currentItem) as? app.reader.adapter.ReaderItem.RootWrapper)?.root?.page?.slug
            if (page == 4) break
        }
        assertEquals(4, page)
        assertEquals("4 / 6", reader.binding.bottomBar.textViewPage.text.toString())
    }

    @Test
    fun aPageImageIsSavedFromItsMenu() {
        val reader = openReader()
        // Media permissions are granted up front, since the test expects no permission prompt
        // before the save.
        org.robolectric.Shadows.shadowOf(reader.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        // The first page, once shown, pressed long.
        val list = find(reader.window.decorView, ru.zenvavo.ui.reader.widgets.ScalingRecyclerView::class.java)!!
        // Waits up to 50 times 100 ms for the first page layout to have its image uri, so the
        // press lands on a loaded page.
        for (i in 0 until 50) {
            if (list.findViewById<ru.zenvavo.ui.reader.widgets.ReaderPageLayout>(R.id.contentView)?.uri != null) break
            StartHarness.settle(100)
        }
        val page = list.getChildAt(0)
        val t = android.os.SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent and no UP follows, so after a second of settling the press
        // counts as long and the PageMenu sheet opens.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, page.left + page.width / 2f, page.top + page.height / 2f, 0))
        StartHarness.settle(1000)
        home.Screens.tap((reader.supportFragmentManager.findFragmentByTag("PageMenu") as DialogFragment).dialog!!.window!!.decorView, "Save")
        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        var saved: List<java.io.File> = emptyList()
        // Polls the public Pictures folder, because the save ends asynchronously.
        for (i in 0 until 30) {
            saved = pictures.listFiles()?.toList().orEmpty()
            if (saved.isNotEmpty()) break
            StartHarness.settle(100)
        }
        // Exactly one non-empty file is expected, named from the title plus volume 1 and chapter
        // 1, followed by the page.
        assertTrue(saved.toString(), saved.size == 1 && saved[0].name.startsWith("${media.name} v-1 c-1 p-") && saved[0].length() > 0)
    }

    /**
     * A finger's tap at a point of the reader's window, then a second of the reader's frames. The comments hint that follows
     * the guide restarts its arrow at each end, so the looper is never idle: the clock is moved on instead.
     */
    private fun tap(reader: ReaderActivity, x: Float, y: Float) {
        val root = reader.window.decorView
        val t = android.os.SystemClock.uptimeMillis()
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0))
        repeat(20) {
            // Each round moves the looper clock 50 ms, so 20 rounds give about one second of
            // frames without waiting for idle. The short real sleeps let work that the looper
            // clock does not drive make progress.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun tapsOnThePageDismissTheGuideToggleTheBarsAndTurnThePage() {
        val reader = openReader()
        val root = reader.window.decorView
        val pager = find(root, ViewPager2::class.java)!!
        assertTrue(find(root, app.gesture.ReaderNavBar::class.java)!!.isShown && reader.binding.appBar.isShown)
        tap(reader, root.width / 2f, root.height / 2f)
        // The first tap in the middle both removes the guide overlay and hides the top and bottom
        // bars; the second tap brings the bars back.
        assertTrue(find(root, app.gesture.ReaderNavBar::class.java) == null && !reader.binding.appBar.isShown && !reader.binding.bottomBar.isButtonsVisible())
        tap(reader, root.width / 2f, root.height / 2f)
        assertTrue(reader.binding.appBar.isShown && reader.binding.bottomBar.isButtonsVisible())
        val page = pager.currentItem
        // A tap near the right edge, at 90% of the width, turns forward exactly one page.
        tap(reader, root.width * 0.9f, root.height / 2f)
        assertEquals(page + 1, pager.currentItem)
    }

    @Test
    fun barsLieOverThePageAtTheScreensEdgesAndTheChapterListShowsItsRows() {
        val reader = openReader()
        val screen = reader.binding.root
        val bar = reader.binding.appBar
        val pager = find(screen, ViewPager2::class.java)!!
        // The pager fills the whole root, and the bars sit at the top and bottom edges inside it,
        // so they lie over the page rather than beside it.
        assertTrue(pager.width == screen.width && pager.height == screen.height)
        assertTrue(bar.top == 0 && bar.height < screen.height / 4 && reader.binding.bottomBar.bottom == screen.height)
        // The title, the chapter, Options and Report lie on the screen.
        val r = android.graphics.Rect()
        for (v in listOf(bar.binding.textViewTitle, bar.binding.textViewInfo, bar.optionsButton, bar.reportButton)) {
            assertTrue(v.toString(), v.getGlobalVisibleRect(r) && r.width() > 0 && r.right <= screen.width)
        }
        assertEquals(listOf(media.name, "Volume 1 chapter 1"), listOf(bar.binding.textViewTitle.text.toString(), bar.binding.textViewInfo.text.toString()))
        reader.binding.bottomBar.chaptersButton.performClick()
        StartHarness.settle()
        val row = home.Screens.find(reader.supportFragmentManager.findFragmentByTag("chapters")!!.requireView(), "Volume 1 chapter 1")!!
        // The chapter row must be visible and start no higher than the app bar's bottom, so the
        // bar does not cover it.
        assertTrue(row.getGlobalVisibleRect(r) && r.height() > 0 && r.top >= bar.bottom)
    }

    /** The row under the shown page that holds the text, scrolled to in the page's list. */
    private fun commentRow(reader: ReaderActivity, text: String): View {
        val pager = find(reader.window.decorView, ViewPager2::class.java)!!
        for (i in 0 until 40) {
            // Climbs from the matched text view through its parents to the first ancestor that has
            // a reply button, which is taken as the comment's row. If the text is not found, the
            // list inside the current page is scrolled 400 px and the search is retried, up to 40
            // times.
            home.Screens.find(pager, text)?.let { t -> return generateSequence(t as View) { it.parent as? View }.first { it.findViewById<View>(R.id.button_reply) != null } }
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
                ?.let { find(it, ru.zenvavo.ui.reader.widgets.ScalingRecyclerView::class.java) }?.scrollBy(0, 400)
            StartHarness.settle(200)
        }
        // Reached only after every try fails; the message lists the window's texts to show what
        // was on screen.
        throw AssertionError(StartHarness.texts(reader.window.decorView).toString())
    }

    @Test
    fun aCommentUnderAPageIsRepliedTo() {
        // Seeded on the stub server before the reader opens, so the comment is part of the first
        // load.
        server.addComment("chapter", 1001, 4, "Спасибо за перевод!")
        val reader = openReader("vera")
        commentRow(reader, "Спасибо за перевод!").findViewById<View>(R.id.button_reply).performClick()
        StartHarness.settle()
        // single() fails if the reply did not open exactly one comment form.
        val form = reader.supportFragmentManager.fragments.filterIsInstance<app.comments2.CommentFormFragment>().single()
        form.requireView().findViewById<ru.zenvavo.ui.widgets.edittext.LibEditText>(R.id.editText).text!!.insert(0, "И от меня спасибо")
        form.requireView().findViewById<View>(R.id.button_send).performClick()
        StartHarness.settle()
        // Back on the page, the reply is listed under the comment.
        commentRow(reader, "И от меня спасибо")
    }

    @Test
    fun ownCommentsMenuEditOpensTheForm() {
        server.addComment("chapter", 1001, 3, "Мой отзыв о главе")
        val reader = openReader("vera")
        commentRow(reader, "Мой отзыв о главе").findViewById<View>(R.id.button_dropdown).performClick()
        StartHarness.settle(800)
        // The item menu is a PopupWindow, not a fragment, so it is taken from Robolectric's record
        // of the latest popup.
        val menu = org.robolectric.Shadows.shadowOf(reader.application).latestPopupWindow.contentView
        // The edit label may sit inside a non-clickable view, so the click goes to its first
        // clickable ancestor.
        generateSequence(home.Screens.find(menu, reader.getString(R.string.edit2)) as View) { it.parent as? View }.first { it.isClickable }.performClick()
        StartHarness.settle()
        val form = reader.supportFragmentManager.fragments.filterIsInstance<app.comments2.CommentFormFragment>().single()
        assertTrue(StartHarness.texts(form.requireView()).toString(), "Мой отзыв о главе" in StartHarness.texts(form.requireView()))
    }

    @Test
    fun theTitleInTheAppBarGoesBackToTheTitlePage() {
        val reader = openReader()
        reader.binding.appBar.infoView.performClick()
        // The reader closes with the title for the title page (result type 1).
        val result = org.robolectric.Shadows.shadowOf(reader).resultIntent
        assertTrue(reader.isFinishing && result.getIntExtra("type", 0) == 1 && result.getParcelableExtra<Media>("preview")?.slugUrl == media.slugUrl)
    }

    /** The replacement's answer for the signed-in user. */
    private fun get(path: String): org.json.JSONObject {
        // Uses the access token held by the app's repository, so requests see what the signed-in
        // user sees; token!! fails if no one is signed in.
        val token = (ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent).repositoryProvider.get().token!!.accessToken
        val answer = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().header("Authorization", "Bearer $token")
            .url(server.baseUrl() + path).build()).execute().body!!.string()
        return org.json.JSONObject(answer)
    }

    @Test
    fun progressIsWrittenToTheBookmark() {
        // reader_anna's bookmark of the title is at chapter 3; she reads on in it.
        val reader = openReader("reader_anna", chapter = 2)
        // Three page turns in the chapter at index 2; pausing the controller is the step after
        // which the bookmark is expected to be written.
        pageThrough(reader, 3)
        controller.pause()
        StartHarness.settle()
        val bookmark = get("/manga/dragon-river-crossing/bookmark").getJSONObject("data")
        // Saved now (the seed's bookmark was last written in April 2025), at the chapter read.
        assertTrue(bookmark.toString(), bookmark.getJSONObject("item").getLong("id") == chapters[2].id && !bookmark.getString("updated_at").startsWith("2025-04-03"))
    }

    @Test
    fun bookmarkSetInASecondTitlesReaderIsConfirmed() {
        // reader_anna reads one title, goes back, then opens another title's reader and bookmarks its chapter from the bottom bar.
        val first = openReader("reader_anna")
        // The back press must finish the first reader, and its controller is run through pause,
        // stop and destroy before the second reader is built in its place.
        first.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle()
        assertTrue(first.isFinishing)
        controller.pause().stop().destroy()
        val kitchen = Media("Тихая кухня", "", "quiet-kitchen", "", "", "manga", "1", 2L)
        val component = ApplicationProvider.getApplicationContext<LibApp>().generatedComponent() as AppComponent
        val kitchenChapters = runBlocking { component.dataSourceProvider.get().loadChapters(kitchen.slugUrl, kitchen.model, kitchen.source, null) }!!
        // Built from the app's activity saved by openReader, because the first reader is already
        // destroyed.
        val intent = ReaderActivity.IntentBuilder(main, kitchen).apply { setChapter(kitchenChapters[0]) }.intent
        controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        StartHarness.settle()
        val reader = controller.get()
        reader.binding.bottomBar.bookmarkButton.performClick()
        var seen = emptyList<String>()
        // Polls up to 30 times 100 ms for the confirmation text. The loop does not fail on its
        // own; the asserts below report what was seen.
        for (i in 0 until 30) {
            StartHarness.settle(100)
            seen = StartHarness.texts(reader.window.decorView)
            if ("Закладка добавлена" in seen) break
        }
        val saved = get("/manga/quiet-kitchen/bookmark").getJSONObject("data")
        assertTrue(saved.toString(), saved.optJSONObject("item")?.getLong("id") == kitchenChapters[0].id)
        // The reader confirms it on screen.
        assertTrue("no confirmation shown: $seen", "Закладка добавлена" in seen)
    }

    @Test
    fun aChapterIsDownloadedFromTheChapterList() {
        val reader = openReader()
        val app = ApplicationProvider.getApplicationContext<LibApp>()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        reader.binding.bottomBar.chaptersButton.performClick()
        StartHarness.settle()
        val list = reader.supportFragmentManager.findFragmentByTag("chapters")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls each position into view before looking at it, since rows off screen have no view
        // holder; firstNotNullOf throws if no row has the chapter.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            StartHarness.settle(200)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { home.Screens.find(it, "Volume 1 chapter 4") != null }
        }
        row.findViewById<View>(R.id.button_download).performClick()
        StartHarness.settle()
        val manager = (app.generatedComponent() as AppComponent).downloadManagerProvider.get()
        // Robolectric only records started services, so the download service is created here from
        // the intent that the click recorded.
        Robolectric.buildService(ru.zenvavo.client.download.service.DownloadService::class.java, org.robolectric.Shadows.shadowOf(app).nextStartedService).create()
        // Waits up to 30 times 500 ms for the download manager's queue to empty.
        for (i in 0 until 30) { StartHarness.settle(500); if (manager.queue.isEmpty()) break }
        val zips = app.getExternalFilesDir("manga")!!.resolve(media.slugUrl).list()?.toList()
        // Other files in the title's folder are ignored; exactly this one zip, for volume 1 number
        // 4, must exist.
        assertEquals(listOf("v1-n4-4.zip"), zips?.filter { it.endsWith(".zip") })
    }

    @Test
    fun chapterListOpensAnotherChapter() {
        val reader = openReader()
        reader.binding.bottomBar.chaptersButton.performClick()
        StartHarness.settle()
        // Tapping the fourth row switches the reader to chapters[3] and closes the chapters list.
        home.Screens.tapInList(reader.supportFragmentManager.findFragmentByTag("chapters")!!, "Volume 1 chapter 4")
        assertEquals(chapters[3].id, reader.viewModel.currentChapter?.id)
        assertTrue(StartHarness.texts(reader.window.decorView).toString(), reader.supportFragmentManager.findFragmentByTag("chapters") == null)
    }

    @Test
    fun progressIsWrittenToTheHistory() {
        val reader = openReader("vera")
        pageThrough(reader, 2)
        controller.pause()
        StartHarness.settle()
        // Read from the app's local database, not the server: opened on page 1 and turned twice,
        // the reader stored 3 read pages.
        val read = runBlocking { home.Screens.database().syncRepository().fetchList("1") }.first { it.name == media.name }
        assertEquals(3, read.readPages)
        // The drawer's history shows it: 3 of the chapter's 6 pages.
        StartHarness.open(main, "history")
        // 3 of 6 pages shows as 50% in the history list.
        assertTrue(home.Screens.listTexts(home.Screens.top(main)).containsAll(listOf(media.name, "50%")))
    }
}

/** The image viewer: a title page's cover tapped opens it full screen. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerJobsTest {
    @Test
    fun coverOpensFullScreen() {
        // This class has no @After, so the server is started here and stopped in the finally block
        // even when an assert fails.
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp()
            StartHarness.open(activity, "home")
            home.Screens.tap(activity.window.decorView, "Переправа через драконью реку")
            StartHarness.settle(1500)
            activity.findViewById<View>(R.id.imageViewPreview).performClick()
            val intent = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
            // Robolectric does not launch the next activity itself, so the viewer is built from
            // the intent that the cover's click recorded.
            val viewer = Robolectric.buildActivity(ru.zenvavo.ui.preview.image.ImageViewerActivity::class.java, intent).setup().get()
            var image: android.widget.ImageView? = null
            // Polls up to 30 times 100 ms until the viewer's pager shows an image view with a
            // drawable loaded.
            for (i in 0 until 30) {
                StartHarness.settle(100)
                image = viewer.findViewById<View>(R.id.viewpager).findViewById(R.id.imageView)
                if (image?.drawable != null) break
            }
            assertTrue(image!!.isShown && image.drawable != null)
        } finally {
            server.stop()
        }
    }
}
