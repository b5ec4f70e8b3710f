/*
 * Tests the default behaviour of the FilterController interface on a minimal anonymous
 * implementation backed by plain flows, and the click cycle of ThreeStateCheckbox. rebuildItems
 * turns rawItems into rows and also adds a year range row. apply reads the item states and range
 * bounds into a query string and publishes it on queryFlow, and reset clears them.
 * mergeBookmarkItems appends a bookmarks title row with one row per folder at the end of items, or
 * removes it when no folders are given. JUnit makes a new instance for each test, so each test
 * starts from a fresh controller.
 */
package filter

import android.view.ContextThemeWrapper
import app.catalog.item.FilterItem
import app.display.FilterGroup
import app.display.FilterState
import app.display.GroupMode
import app.ui3.SingleLiveEvent
import content2.ContentType
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.ui.widgets.ThreeStateCheckbox

@RunWith(RobolectricTestRunner::class)
class FilterControllerTest {

    // The catalog view model is the program's controller; it waits on RemoteSource, so the
    // interface's own rules run here on plain flows.
    private val controller = object : FilterController {
        override val sourceName = "1"
        override val rawItems = MutableStateFlow<List<FilterGroup>?>(listOf(
            FilterGroup("Genres", "genres", listOf(FilterState("Action", "5"), FilterState("Drama", "7")), GroupMode.LIST),
        ))
        override val items = MutableStateFlow<List<FilterItem>?>(null)
        override val queryFlow = SingleLiveEvent<String?>()
    }

    @Test
    fun selectionsAndRangesBecomeTheQueryAndResetClearsIt() {
        // Must run before findGroup or items are read, since items starts as null.
        controller.rebuildItems(null, ContentType.MANGA)
        val genres = controller.findGroup("genres")!!
        // State 1 includes an item and state 2 excludes it, as genres[] and genres_exclude[] in
        // the expected query show.
        genres.items[0].state = 1
        genres.items[1].state = 2
        (controller.items.value!!.first { it is FilterItem.RangeFilterItem && it.filter.tag == "year" }
            as FilterItem.RangeFilterItem).min = 2000

        controller.apply()
        // The expected order is included ids, then excluded ids, then the range minimum; the unset
        // maximum adds no year_max part.
        assertEquals("&genres[]=5&genres_exclude[]=7&year_min=2000", controller.queryFlow.value)

        controller.reset()
        controller.apply()
        // With nothing selected, apply publishes null, not an empty string.
        assertNull(controller.queryFlow.value)
    }

    @Test
    fun checkboxCyclesIncludeExcludeOffAndSkipsExcludeWithoutIgnore() {
        val box = ThreeStateCheckbox(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Mangalib_Light), null)
        box.state = 0 // as the row binder sets the item's state
        // Starting from 0, each call that sets isChecked to true moves the state one step: 0 to 1,
        // 1 to 2, then 2 back to 0.
        val seen = (1..3).map { box.isChecked = true; box.state }
        assertEquals(listOf(1, 2, 0), seen)

        // Without ignore, the exclude state 2 is skipped, so from 0 the cycle runs 1, then 0.
        box.useIgnore = false
        assertEquals(listOf(1, 0), (1..2).map { box.isChecked = true; box.state })
    }

    @Test
    fun foldersMergedLaterComeUnderTheirTitleRowAndNoFoldersDropIt() {
        controller.rebuildItems(null, ContentType.MANGA)
        controller.mergeBookmarkItems(arrayListOf(Folder(3, "Later", 0, 0)))
        // The bookmarks title row and the one folder's row are the last two items.
        val (title, folder) = controller.items.value!!.takeLast(2)
        assertEquals("bookmarks", (title as FilterItem.TitledOption).subtitle)
        // A folder row's filter id is the folder's id as text: folder 3 gives "3".
        assertEquals("3", (folder as FilterItem.FilterSelection).filter.id)

        // An empty folder list removes the whole section, title row included.
        controller.mergeBookmarkItems(arrayListOf())
        assertFalse(controller.items.value!!.any { it is FilterItem.TitledOption && it.subtitle == "bookmarks" })
    }
}
