/*
 * Tells a GridLayoutManager how many spans each adapter position fills. Positions past the
 * adapter's item count take one span, and so does every position while the recycler's layout
 * manager is not a grid. Otherwise the position's view type picks either one span or the grid's
 * full span count. Both span caches are enabled at construction.
 */
package app.ui3

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PagesAdapter

class GridSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val adapter: PagesAdapter<*>,
    private val fullSpanViewTypes: IntArray
) : GridLayoutManager.SpanSizeLookup() {

    final override fun getSpanSize(position: Int): Int {
        if (position >= adapter.itemCount) {
            return 1
        }

        val layoutManager = recyclerView.layoutManager

        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount

            val viewType = adapter.getItemViewType(position)

            // listed view types take a single span, all others the whole row
            return if (fullSpanViewTypes.any { it == viewType }) {
                1
            } else {
                spanCount
            }
        }

        return 1
    }

    /**
     * Call after item view types change, because cached span and group indices would otherwise
     * stay stale.
     */
    fun reset() {
        invalidateSpanIndexCache()
        invalidateSpanGroupIndexCache()
    }

    init {
        isSpanIndexCacheEnabled = true
        isSpanGroupIndexCacheEnabled = true
    }
}
