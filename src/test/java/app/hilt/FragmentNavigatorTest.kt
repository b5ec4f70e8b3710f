/*
 * Drives a Cicerone router through a FragmentNavigator subclass that records each new fragment,
 * over a Robolectric activity. After each batch of commands it checks the navigator's key stack,
 * the fragment in the container and whether the activity is finishing.
 */
package app.hilt

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest {

    class PageFragment : Fragment()

    @Test
    fun routerCommandsReachTheNavigator() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        /**
         * The container's id must match the one given to the navigator, because fragments are
         * placed into this view and looked up by that id below.
         */
        val container = FrameLayout(activity).apply { id = 4711 }
        activity.setContentView(container)
        val shown = mutableListOf<Fragment>()
        val navigator = object : FragmentNavigator(activity, 4711) {
            override fun onNewFragment(fragment: Fragment) {
                shown += fragment
            }
        }
        val cicerone = Cicerone.create(StatusModel())
        cicerone.getNavigatorHolder().setNavigator(navigator)
        val router = cicerone.router
        /**
         * Each screen's key becomes the fragment's tag and its entry in navigator.backStack, as
         * the asserts on "c" and "b" show.
         */
        fun screen(key: String) = FragmentScreen(key, false) { PageFragment() }

        router.navigateTo(screen("a"))
        router.navigateTo(screen("b"))
        router.navigateTo(screen("c"))
        /**
         * Drains the main looper so any work the commands queued there has run before the checks.
         */
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), navigator.backStack)
        assertEquals(3, shown.size)
        assertEquals("c", activity.supportFragmentManager.findFragmentById(4711)?.tag)

        router.backTo(screen("b"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("b", activity.supportFragmentManager.findFragmentById(4711)?.tag)

        /**
         * After backTo leaves b on top, two exits empty the fragment manager's back stack without
         * finishing the activity; only the third exit finishes it.
         */
        router.exit()
        router.exit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(false, activity.isFinishing)
        router.exit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, activity.isFinishing)
    }
}
