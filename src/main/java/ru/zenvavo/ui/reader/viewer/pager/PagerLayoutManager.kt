package ru.zenvavo.ui.reader.viewer.pager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ru.zenvavo.ui.widgets.LibLinearLayoutManager

class PagerLayoutManager(
    context: Context
) : LibLinearLayoutManager(context, 2) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // With a pending scroll target the default extra space applies; otherwise the start side
        // keeps what was passed in.
        if (state.hasTargetScrollPosition()) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace)
            return
        }

        // Without a scroll target, keep half a screen laid out past the end
        extraLayoutSpace[1] = height / 2
    }
}
