/*
 * Checks that the stored bookmarks view type decides which items toItems builds from the same
 * bookmark models. The setting starts at LIST, which yields unchecked rows; once it is set to
 * GRID, the same two models come out as checked items. Robolectric supplies the application
 * context that SettingsStore reads and writes through.
 */
package app.bookmarks

import androidx.test.core.app.ApplicationProvider
import app.bookmarks.list.BookmarkListItem
import app.bookmarks.list.SelectionMode
import app.bookmarks.list.toItems
import app.client.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel

@RunWith(RobolectricTestRunner::class)
class BookmarksViewSettingTest {

    @Test
    fun storedViewTypePicksRowsOrTiles() {
        val settings = SettingsStore(ApplicationProvider.getApplicationContext())
        val models = listOf(BookmarkModel(Media(name = "A", source = "1", id = 1L), null, null, null, null, null, "3"),
                BookmarkModel(Media(name = "B", source = "1", id = 2L), null, null, null, null, null, "0"))

        // Nothing has been stored yet, so this reads the default of LIST.
        assertEquals(SelectionMode.LIST, settings.getBookmarksViewType().get())
        assertTrue(models.toItems(settings.getBookmarksViewType().get(), true).all { it is BookmarkListItem.UncheckedBookmarkItem })

        // setValue writes through the store, so the next get() reads GRID back; toItems still
        // returns one item per model, two here.
        settings.getBookmarksViewType().setValue(SelectionMode.GRID)
        val tiles = models.toItems(settings.getBookmarksViewType().get(), true)
        assertEquals(2, tiles.size)
        assertTrue(tiles.all { it is BookmarkListItem.CheckedBookmarkItem })
    }
}
