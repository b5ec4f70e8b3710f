/*
 * Goes from the users list to another user's profile and then to that user's bookmarks, checking
 * that the public bookmarks are listed without the owner's edit control. Navigation is a tap on
 * the user's name followed by the profile's bookmarks button.
 */
package library

import app.bookmarks.BookmarksFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mangalib.lite.R

/** Another user's bookmarks, from their profile (drawer: Users, then the user). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OtherUsersBookmarksTest {
    private val app = LibraryScreens("reader_anna", "users")

    @After
    fun stop() = app.stop()

    @Test
    fun profileOpensTheUsersPublicBookmarks() {
        app.tap(app.screen.requireView(), "boris_tl", 2500)
        app.click(app.screen.requireView().findViewById(R.id.button_bookmarks), 3000)
        val shown = app.screen as BookmarksFragment
        val texts = app.texts()
        // The first shown text is the owner's name, so this is boris_tl's screen and not
        // reader_anna's.
        assertEquals("boris_tl", texts[0])
        assertTrue(texts.containsAll(listOf("Любимые  1", "Переправа через драконью реку")))
        // For someone else's bookmarks the edit button must not be shown.
        assertTrue(!shown.requireView().findViewById<android.view.View>(R.id.button_edit).isShown)
    }
}
