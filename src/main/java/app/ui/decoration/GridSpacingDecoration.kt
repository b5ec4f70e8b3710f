/*
 * Adds spacing only at the outer edges of a grid: left spacing for the first column and right
 * spacing for the last column. Items spanning more than one span get no offset. The casts require
 * a GridLayoutManager.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if ((parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(position) > 1) return

        // With spanCount 3, column 0 gets left spacing, column 2 gets right spacing and column 1
        // gets none. With spanCount 1 only the first branch matches, so the item gets only left
        // spacing.
        when (val column = (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanIndex(position, spanCount)) {
            0 -> outRect.left = spacing
            spanCount - 1 -> outRect.right = spacing
        }
    }
}
