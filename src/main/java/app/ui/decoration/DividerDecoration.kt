/*
 * Draws a horizontal divider under every visible child except the bottom-most one. Each divider
 * spans from insetStart to the parent width minus insetEnd, just below the child's bottom margin.
 * When filters are given, startFilter is tested on the child above the divider and endFilter on
 * the child below it, and a divider is drawn only if both accept. The divider's alpha follows the
 * alpha of the child above it.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import app.pool.ViewPredicate

class DividerDecoration(
    context: Context,
    @DrawableRes resId: Int,
    private val insetStart: Int = 0,
    private val insetEnd: Int = 0,
    private val startFilter: ViewPredicate<View>? = null,
    private val endFilter: ViewPredicate<View>? = null,
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = ContextCompat.getDrawable(context, resId)!!

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val right = parent.width - insetEnd
        for (i in 0 until parent.childCount) {

            // The last visible child gets no divider, even if more adapter items follow it
            // off-screen.
            if (i == parent.childCount - 1) continue

            val child = parent.getChildAt(i)

            if (startFilter != null && !startFilter.accepts(parent.getChildAt(min(i, parent.childCount - 1)))) {
                continue
            }
            if (endFilter != null && !endFilter.accepts(parent.getChildAt(min(i + 1, parent.childCount - 1)))) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams

            // translationY and the bottom margin are added so the divider stays under a moving or
            // margined child.
            val top = (child.bottom + child.translationY + params.bottomMargin).toInt()
            val bottom = top + divider.intrinsicHeight

            // This is set on every pass because the same drawable is reused for each divider.
            divider.alpha = (child.alpha * 255).toInt()
            divider.setBounds(insetStart, top, right, bottom)
            divider.draw(c)
        }
    }
}
