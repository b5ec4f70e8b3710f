/*
 * Helpers for RecyclerView layout and scrolling. fitColumns picks a column count from the screen
 * width and installs a FitColumnsLayoutManager built with it. The offset helpers measure a child
 * against the padded viewport of a vertically scrolling layout manager and return 0 for any other
 * layout manager.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import ru.zenvavo.utils.ext.FitColumnsLayoutManager

object RecyclerUtils {

    fun fitColumns(
        view: RecyclerView,
        columnWidth: Int,
        spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null,
        maxColumns: Int = -1,
    ) {
        // The count comes from the full display width, not the view's own width. For example, 1080
        // px / 300 gives 3 columns. columnWidth must be above zero, or the integer division
        // throws.
        var columns = view.context.resources.displayMetrics.widthPixels / columnWidth
        if (columns < 1) {
            columns = 1
        }
        // -1 means no cap. For example, 5 computed columns with maxColumns 4 become 4.
        if (maxColumns != -1 && columns > maxColumns) {
            columns = maxColumns
        }
        val manager = FitColumnsLayoutManager(Ref.IntRef().apply { element = columns }, view.context)
        if (spanSizeLookup != null) {
            manager.spanSizeLookup = spanSizeLookup
        }
        view.layoutManager = manager
        view.setHasFixedSize(true)
    }

    /**
     * Returns how far the child's centre lies from the centre of the padded area. With height
     * 1000, no padding and a child spanning 100..300, this gives 500 - 200 = 300. Margins are
     * taken off the decorated bounds first.
     */
    fun verticalCenterOffset(view: RecyclerView, child: View): Int {
        val layoutManager = view.layoutManager
        return if (layoutManager?.canScrollVertically() == true) {
            val params = child.layoutParams as RecyclerView.LayoutParams
            val childTop = layoutManager.getDecoratedTop(child) - params.topMargin
            val childBottom = layoutManager.getDecoratedBottom(child) - params.bottomMargin
            val paddingTop = layoutManager.paddingTop
            val containerCenter = layoutManager.height - layoutManager.paddingBottom - paddingTop
            containerCenter / 2 + paddingTop - ((childBottom - childTop) / 2 + childTop)
        } else 0
    }

    fun scrollToTop(view: RecyclerView) {
        view.scrollToPosition(0)
    }

    /**
     * Gives twice the top padding minus the child's top. For example, paddingTop 20 and childTop
     * 100 give -60.
     */
    fun mirrorOffset(view: RecyclerView, child: View): Int {
        val layoutManager = view.layoutManager
        return if (layoutManager?.canScrollVertically() == true) {
            val params = child.layoutParams as RecyclerView.LayoutParams
            val childTop = layoutManager.getDecoratedTop(child) - params.topMargin
            val paddingTop = layoutManager.paddingTop
            paddingTop + paddingTop - childTop
        } else 0
    }

    /**
     * Takes the child under the view's midpoint. If nothing is there, the result is NO_POSITION.
     */
    fun findCenterItemPosition(view: RecyclerView): Int {
        return view
            .findChildViewUnder(view.width / 2f, view.height / 2f)
            ?.let(view::getChildAdapterPosition)
            ?: RecyclerView.NO_POSITION
    }
}

// The extension forms the callers write.
fun RecyclerView.scrollToTop() = RecyclerUtils.scrollToTop(this)

fun RecyclerView.fitColumns(columnWidth: Int, spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null, maxColumns: Int = -1) =
    RecyclerUtils.fitColumns(this, columnWidth, spanSizeLookup, maxColumns)
