package ru.zenvavo

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mangalib.lite.R

/** The program starts, shows the bottom bar and the drawer, and each tab and drawer entry opens its screen. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Test
    fun startsAndOpensEachTabAndDrawerEntry() {
        assumeTrue("MainActivity is not in the build yet", StartHarness.isInBuild())
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp() as FragmentActivity
            assertTrue(activity.findViewById<View>(R.id.bottomNavigationView).isShown)
            activity.findViewById<View>(R.id.bottomNavigationView).findViewById<View>(R.id.menuItem).performClick()
            StartHarness.settle()
            assertTrue(activity.findViewById<View>(R.id.navigation_view).isShown)

            for (tab in StartHarness.TABS.keys) {
                assertTrue(StartHarness.open(activity, tab))
                val shown = activity.supportFragmentManager.primaryNavigationFragment
                assertEquals(tab, shown?.tag)
                val root = shown!!.childFragmentManager.findFragmentById(R.id.ftc_container)
                assertTrue("tab $tab shows no screen", root != null && root.isVisible)
            }
            // "Titles" selects the catalog tab; the other entries of the signed-out drawer put a
            // new screen on the current tab.
            assertTrue(StartHarness.open(activity, "titles"))
            assertEquals("catalog", activity.supportFragmentManager.primaryNavigationFragment?.tag)
            val profileOnly = setOf("comments", "friends", "favourites", "my-collections", "ignore-list", "bans", "titles")
            for (entry in StartHarness.DRAWER_ENTRIES.keys - profileOnly) {
                val tab = activity.supportFragmentManager.primaryNavigationFragment!!
                val before = tab.childFragmentManager.backStackEntryCount
                assertTrue("no drawer entry $entry", StartHarness.open(activity, entry))
                assertTrue("$entry opened nothing", tab.childFragmentManager.backStackEntryCount > before)
            }
        } finally {
            server.stop()
        }
    }
}
