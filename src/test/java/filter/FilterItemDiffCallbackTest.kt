/*
 * Checks FilterItemDiffCallback's rules on bare rows. Range rows count as the same item when their
 * filter tags match, and their contents differ once a bound changes. Titled rows count as the same
 * item by title even when their subtitles differ. Rows of different kinds never match, even when
 * title and tag are equal.
 */
package filter

import app.catalog.item.FilterItem
import app.display.GroupMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenvavo.client.model.filter.InputFilter

@RunWith(RobolectricTestRunner::class)
class FilterItemDiffCallbackTest {

    @Test
    fun rangeRowsMatchByFilterTagAndDifferByBounds() {
        val callback = FilterItemDiffCallback()
        val old = FilterItem.RangeFilterItem(InputFilter("Year", "year", GroupMode.AMOUNT))
        // Only min differs from old, so the two rows share identity but not content.
        val new = FilterItem.RangeFilterItem(InputFilter("Year", "year", GroupMode.AMOUNT)).apply { min = 2000 }
        val other = FilterItem.RangeFilterItem(InputFilter("Chapters", "chapters", GroupMode.AMOUNT))

        assertTrue(callback.areItemsTheSame(old, new))
        assertFalse(callback.areContentsTheSame(old, new))
        assertFalse(callback.areItemsTheSame(old, other))
        // A changed range row's payload is Unit, not null.
        assertEquals(Unit, callback.getChangePayload(old, new))
    }

    @Test
    fun titledRowsMatchByTitleAndKindsNeverMix() {
        val callback = FilterItemDiffCallback()
        val old = FilterItem.TitledOption("Genres", null)
        val new = FilterItem.TitledOption("Genres", "2 selected")
        // Same text as old's title in both its title and its tag, so only the row kind tells the
        // two apart.
        val range = FilterItem.RangeFilterItem(InputFilter("Genres", "Genres", GroupMode.AMOUNT))

        assertTrue(callback.areItemsTheSame(old, new))
        assertFalse(callback.areContentsTheSame(old, new))
        assertFalse(callback.areItemsTheSame(old, range))
    }
}
