/*
 * Drives the Notifications tab as reader_anna and checks each action against the replacement's
 * /notifications/count. The Before hook signs in, starts the app and opens the tab. screen holds
 * the NotificationsFragment, and rows reaches the list inside the nested TabNotificationsFragment.
 * The replacement starts with 4 unread and 2 read notifications, 6 in all, and the expected counts
 * below are derived from these.
 */
package notifications

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotificationsFragment
import app.notifications.TabNotificationsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mangalib.lite.R
import ru.zenvavo.StartHarness
import ru.zenvavo.ui.reader.ReaderActivity

/** The Notifications tab, signed in as reader_anna (4 unread and 2 read notifications in the replacement). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotificationJobsTest {
    /**
     * Started when the instance is built, before the Before hook signs in against it.
     */
    private val server = StartHarness.startServer()
    /**
     * Set in open(), so it is only usable after the Before hook has run.
     */
    private lateinit var screen: NotificationsFragment

    @Before
    fun open() {
        StartHarness.signIn(server, "reader_anna")
        val activity = StartHarness.startApp()
        StartHarness.open(activity, "notifications")
        // Ui.fragment searches child fragment managers too, so a screen nested inside a host
        // fragment is still found.
        screen = Ui.fragment(activity)!!
    }

    @After
    fun stop() = server.stop()

    private fun unread() = Ui.api(server, "/notifications/count").getJSONObject("data").getJSONObject("unread")
    private fun rows(): RecyclerView = Ui.fragment<TabNotificationsFragment>(screen.requireActivity())!!.view!!.findViewById(R.id.recyclerView)
    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so only
     * positions shown on screen can be used.
     */
    private fun row(i: Int, id: Int) = rows().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id)

    @Test
    fun tabListsUnreadNotificationsWithCounts() {
        val texts = Ui.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Вышла глава 5", "vera ответила на ваш комментарий")))
        // The first tab's badge shows the 4 unread notifications.
        assertEquals(4, screen.binding!!.tabLayout.getTabAt(0)!!.badge!!.number)
        // The stored flag is true while unread notifications exist; the bulk test expects it false
        // once none remain.
        assertTrue(Ui.component.prefsProvider.get().store.booleanPref("notifications_unread", false).get())
        // The Chapters tab keeps the chapter notification and drops the comment reply.
        Ui.tap("Chapters")
        assertTrue(Ui.texts().contains("Вышла глава 5"))
        assertTrue(!Ui.texts().contains("vera ответила на ваш комментарий"))
    }

    @Test
    fun marksOneReadAndDeletesOne() {
        row(0, R.id.button_read).performClick()
        StartHarness.settle()
        // Marking one read leaves 4 − 1 = 3 unread.
        assertEquals(3, unread().getInt("all"))
        // Row 1 is still unread, so deleting it lowers unread to 2 and the total from 6 to 5.
        row(1, R.id.button_delete).performClick()
        StartHarness.settle()
        assertEquals(2, unread().getInt("all"))
        assertEquals(5, Ui.api(server, "/notifications/count").getJSONObject("data").getJSONObject("all").getInt("all"))
    }

    @Test
    fun bulkMarkReadOnATabThenBulkDeleteTheUnread() {
        Ui.tap("Chapters")
        // This button opens the options that hold the bulk actions tapped next.
        screen.binding!!.buttonSearch.performClick()
        StartHarness.settle()
        Ui.tap(screen.getString(R.string.read2))
        Ui.tap(screen.getString(R.string.confirm))
        // On the Chapters tab the one unread chapter notification is marked read: all goes from 4
        // to 3 and chapter drops to 0.
        assertEquals(listOf(3, 0), unread().let { listOf(it.getInt("all"), it.getInt("chapter")) })
        Ui.tap("All")
        screen.binding!!.buttonSearch.performClick()
        StartHarness.settle()
        Ui.tap(screen.getString(R.string.delete))
        // The second tap on the same label confirms the delete in the dialog it opened.
        Ui.tap(screen.getString(R.string.delete))
        assertEquals(0, unread().getInt("all"))
        // The 3 unread are removed, and the 3 read ones stay: the 2 read at the start plus the 1
        // marked read above.
        assertEquals(3, Ui.api(server, "/notifications/count").getJSONObject("data").getJSONObject("all").getInt("all"))
        // With no unread left, the stored flag is cleared.
        assertEquals(false, Ui.component.prefsProvider.get().store.booleanPref("notifications_unread", false).get())
    }

    @Test
    fun settingsAreSaved() {
        // The current value is read first, so the test expects the flipped value whatever the
        // replacement starts with.
        val finished = Ui.api(server, "/user/settings/notifications").getJSONObject("data").getBoolean("media_status_finished")
        screen.binding!!.buttonSearch.performClick()
        StartHarness.settle()
        Ui.tap(screen.getString(R.string.settings))
        Ui.tap(screen.getString(R.string.notification_settings_finished))
        // The save button lives in a separate window (dialog or sheet), so every window is
        // searched.
        Ui.windows().firstNotNullOf { w -> Ui.find(w) { it.id == R.id.button_save_other } }.performClick()
        StartHarness.settle()
        assertEquals(!finished, Ui.api(server, "/user/settings/notifications").getJSONObject("data").getBoolean("media_status_finished"))
    }

    @Test
    fun tappedChapterOpensItAndIsReadButOneWithNoScreenOpensNothing() {
        Ui.tap("Вышла глава 5")
        // nextStartedActivity pops the intent the tap sent; building ReaderActivity from it proves
        // that the intent carries the title and chapter.
        val started = shadowOf(screen.requireActivity()).nextStartedActivity
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, started).setup().get()
        StartHarness.settle()
        assertEquals(listOf("Переправа через драконью реку", "5"), reader.viewModel.let { listOf(it.media.name, it.currentChapter?.number) })
        // Opening the chapter also marks it read: unread all 4 → 3, chapter → 0.
        assertEquals(listOf(3, 0), unread().let { listOf(it.getInt("all"), it.getInt("chapter")) })
        Ui.tap("vera ответила на ваш комментарий к новости")
        // The comment reply starts no activity.
        assertNull(shadowOf(screen.requireActivity()).nextStartedActivity)
        assertTrue(screen.isVisible)
        // Unread stays at 3, so a notification with no screen to open is not marked read.
        assertEquals(3, unread().getInt("all"))
    }
}
