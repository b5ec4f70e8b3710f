package ru.zenvavo

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mangalib.lite.R

/**
 * The program starts, shows the bottom bar and the drawer, and each tab and drawer entry opens its screen,
 * with a word or an icon on every button it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Test
    fun startsAndOpensEachTabAndDrawerEntry() {
        val server = StartHarness.startServer()
        try {
            val activity = StartHarness.startApp() as FragmentActivity
            assertTrue(activity.findViewById<View>(R.id.bottomNavigationView).isShown)
            activity.findViewById<View>(R.id.bottomNavigationView).findViewById<View>(R.id.menuItem).performClick()
            StartHarness.settle()
            assertTrue(activity.findViewById<View>(R.id.navigation_view).isShown)
            assertEquals("blank buttons in the drawer", emptyList<String>(), blankButtons(activity.window.decorView))

            for (tab in StartHarness.TABS.keys) {
                assertTrue(StartHarness.open(activity, tab))
                val shown = activity.supportFragmentManager.primaryNavigationFragment
                assertEquals(tab, shown?.tag)
                val root = shown!!.childFragmentManager.findFragmentById(R.id.ftc_container)
                assertTrue("tab $tab shows no screen", root != null && root.isVisible)
                assertEquals("blank buttons on $tab", emptyList<String>(), blankButtons(activity.window.decorView))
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
                assertEquals("blank buttons on $entry", emptyList<String>(), blankButtons(activity.window.decorView))
            }
        } finally {
            server.stop()
        }
    }

    /** The ids of the shown buttons (check boxes and switches aside) that have neither a word nor an icon. */
    private fun blankButtons(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is Button && view !is CompoundButton && view.text.isBlank() && (view as? MaterialButton)?.icon == null &&
            (view.compoundDrawables + view.compoundDrawablesRelative).all { it == null } ->
            listOf(if (view.id == View.NO_ID) view.toString() else view.resources.getResourceEntryName(view.id))
        view is ViewGroup -> (0 until view.childCount).flatMap { blankButtons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
