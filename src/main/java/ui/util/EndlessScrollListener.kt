/*
 * Watches RecyclerView scrolling and asks the subclass for the next page once the last visible
 * item comes within a threshold of the end of the data. The constructors store the layout manager
 * and scale the threshold by the span count for grids. Each onScrolled call reads the item count
 * and treats a count grown past the recorded total as a finished load. It then calls onLoadMore
 * when near the end and marks loading again. resetState starts paging over from page 0.
 */
package ui.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener : RecyclerView.OnScrollListener {
    /**
     * Default distance from the end, in items; a span count of 3 turns it into 15.
     */
    var visibleThreshold: Int = 5
    var currentPage: Int = 0
    var previousTotal: Int = 0
    var loading: Boolean = true
    lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * When true, a call with dy of 0 still runs the check; it is cleared each time onLoadMore
     * fires.
     */
    var awaitingScroll = false

    constructor(layoutManager: LinearLayoutManager) {
        this.mLayoutManager = layoutManager
    }

    constructor(layoutManager: GridLayoutManager) {
        this.mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }


    /**
     * Picks the manager type at run time, whereas the overloads above are chosen by the argument's
     * declared type.
     */
    constructor(layoutManager: RecyclerView.LayoutManager) {
        when (layoutManager) {
            // A GridLayoutManager is also a LinearLayoutManager, so it is matched first.
            is GridLayoutManager -> {
                this.mLayoutManager = layoutManager
                visibleThreshold *= layoutManager.spanCount
            }

            is LinearLayoutManager -> {
                this.mLayoutManager = layoutManager
            }

            is StaggeredGridLayoutManager -> {
                this.mLayoutManager = layoutManager
                visibleThreshold *= layoutManager.spanCount
            }

            else -> this.mLayoutManager = layoutManager
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (dy == 0 && !awaitingScroll) return
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.itemCount

        // Unknown manager types report 0, so loading can trigger for them only while fewer items
        // than the threshold exist.
        lastVisibleItemPosition = when (val manager = mLayoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = manager.findLastVisibleItemPositions(null)
                // get maximum element within the list
                getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> manager.findLastVisibleItemPosition()
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            else -> 0
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && totalItemCount > previousTotal) {
            // loading starts true and previousTotal starts at 0. So the first call that sees any
            // items ends the loading state, and it can request a page in that same pass.
            loading = false
            previousTotal = totalItemCount
        }
        // For example, threshold 15, total 40 and last visible 26 give 41 > 40, so page
        // currentPage + 1 is requested with 40 passed as the count.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount)
            loading = true
            awaitingScroll = false
        }
    }

    // Resets the paging state
    fun resetState() {
        this.currentPage = 0
        this.previousTotal = 0
        this.loading = true
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        return when {
            lastVisibleItemPositions.isEmpty() -> 0
            else -> {
                // Keeps the largest position, so [7, 9, 8] gives 9; an empty array gives 0.
                var maxSize = 0
                for (i in lastVisibleItemPositions.indices) {
                    if (i == 0) maxSize = lastVisibleItemPositions[i]
                    else if (lastVisibleItemPositions[i] > maxSize) maxSize =
                        lastVisibleItemPositions[i]
                }
                maxSize
            }
        }
    }
}
