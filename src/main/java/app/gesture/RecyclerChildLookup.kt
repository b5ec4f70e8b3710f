/*
 * Returns the layout's first child when it is a ScalingRecyclerView, and null when that child is
 * another view or absent.
 */
package app.gesture

import android.view.View
import ru.zenvavo.ui.reader.widgets.ScalingFrameLayout
import ru.zenvavo.ui.reader.widgets.ScalingRecyclerView

internal class RecyclerChildLookup(
    private val layout: ScalingFrameLayout
) : () -> ScalingRecyclerView? {
    override fun invoke() = layout.getChildAt(0) as? ScalingRecyclerView
}
