package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

class VerticalPaddingDecoration(
    private val topPadding: Int,
    private val bottomPadding: Int,
) : RecyclerView.ItemDecoration() {

    private val basePadding = WeakHashMap<View, Pair<Int, Int>>()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first item's top and the last item's bottom padding are overwritten. Other positions
        // keep the padding the view had before this decoration first changed it.
        val base = basePadding.getOrPut(view) { view.paddingTop to view.paddingBottom }
        val newTopPadding = if (position == 0) topPadding else base.first
        val newBottomPadding = if (parent.adapter != null && position >= parent.adapter!!.itemCount - 1) {
            bottomPadding
        } else {
            base.second
        }

        view.setPadding(view.paddingLeft, newTopPadding, view.paddingRight, newBottomPadding)
    }
}
