/*
 * Opens the signed-in user's collections screen and checks that it shows the section tabs and her
 * own collection, but not a collection she does not own.
 */
package library

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in user's collections, from the drawer's profile section. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyCollectionsTest {
    private val app = LibraryScreens("reader_anna", "my-collections")

    @After
    fun stop() = app.stop()

    @Test
    fun drawerOpensTheUsersOwnCollections() {
        assertTrue(app.texts().containsAll(listOf("My collections", "My additions", "Favourites", "Драконы на любой вкус")))
        // "Уютное чтение" is in the catalog but absent here, so the list is limited to this user.
        assertTrue("Уютное чтение" !in app.texts())
    }
}
