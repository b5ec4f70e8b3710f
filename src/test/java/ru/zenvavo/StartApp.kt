package ru.zenvavo

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the API replacement, the program (LibApp, then MainActivity)
 * under Robolectric, opens the screen named by -Dscreen (a tab or drawer entry, default home),
 * prints the texts on screen and writes target/screenshots/<screen>.png. Not in the default run:
 *
 *     mvn -B test -Dtest=StartApp -Dscreen=catalog
 *
 * With -Duser=<name> (a user of the replacement's data, e.g. vera) it signs in first, as a user does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        assertTrue("${StartHarness.MAIN_ACTIVITY} is not in the build yet (build/left-out.txt)", StartHarness.isInBuild())
        val screen = System.getProperty("screen")?.takeIf { it.isNotBlank() } ?: "home"
        val server = StartHarness.startServer()
        try {
            System.getProperty("user")?.takeIf { it.isNotBlank() }?.let { StartHarness.signIn(server, it) }
            val activity = StartHarness.startApp()
            assertTrue("no tab or drawer entry named '$screen'; tabs: ${StartHarness.TABS.keys}, drawer: " +
                "${StartHarness.DRAWER_ENTRIES.keys + StartHarness.DRAWER_CONTROLS.keys}", StartHarness.open(activity, screen))
            val root = activity.window.decorView
            println("== screen '$screen': texts on screen")
            StartHarness.texts(root).forEach { println(it) }
            val dir = File(System.getProperty("screenshot.dir", "target/screenshots"))
            println("== picture: " + StartHarness.snapshot(root, File(dir, "$screen.png")).absolutePath)
        } finally {
            server.stop()
        }
    }
}
