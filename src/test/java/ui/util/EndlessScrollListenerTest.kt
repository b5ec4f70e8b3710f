/*
 * Checks under Robolectric that an EndlessScrollListener built on a three-span GridLayoutManager
 * reports a visibleThreshold of 15, whether the constructor receives that manager typed as
 * GridLayoutManager or as the plain RecyclerView.LayoutManager.
 */
package ui.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EndlessScrollListenerTest {

    @Test
    fun gridThresholdCountsItemsWhateverTheStaticType() {
        val grid = GridLayoutManager(RuntimeEnvironment.getApplication(), 3)
        val typed = object : EndlessScrollListener(grid) { override fun onLoadMore(page: Int, totalItemsCount: Int) {} }
        // The cast changes only the static type passed to the constructor. The object is the same
        // grid, so both listeners must give the same threshold.
        val generic = object : EndlessScrollListener(grid as RecyclerView.LayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {}
        }
        assertEquals(15, typed.visibleThreshold)
        assertEquals(15, generic.visibleThreshold)
    }
}
