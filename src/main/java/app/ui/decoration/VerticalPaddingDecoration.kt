package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalPaddingDecoration(
    private val topPadding: Int,
    private val bottomPadding: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first item's top and the last item's bottom padding are overwritten. Other positions
        // keep whatever padding the view already has.
        val newTopPadding = if (position == 0) topPadding else view.paddingTop
        val newBottomPadding = if (parent.adapter != null && position >= parent.adapter!!.itemCount - 1) {
            bottomPadding
        } else {
            view.paddingBottom
        }

        view.setPadding(view.paddingLeft, newTopPadding, view.paddingRight, newBottomPadding)
    }
}
