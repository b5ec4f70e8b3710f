/*
 * When zoom is back at exactly 1, smoothly scrolls the list over 220 ms by the negated mirror
 * offset of the aligned ReaderPageLayout at adapter position 0.
 */
package app.reader.comments

import app.util.RecyclerUtils
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout
import ru.zenvavo.ui.reader.widgets.ScalingRecyclerView

class ScrollToFirstPage(
        private val recyclerView: ScalingRecyclerView
) : Function1<Number, Unit> {

    override fun invoke(scale: Number) {
        if (scale.toFloat() != 1f) return
        // Stops when position 0 has no holder in the current layout.
        val holder = recyclerView.findViewHolderForAdapterPosition(0) ?: return
        val view = holder.itemView
        if (view !is ReaderPageLayout) return
        if (!view.aligned) return
        recyclerView.smoothScrollBy(0, -RecyclerUtils.mirrorOffset(recyclerView, view), recyclerView.interpolator, 220)
    }

}
