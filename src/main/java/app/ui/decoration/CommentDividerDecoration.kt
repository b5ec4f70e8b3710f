/*
 * Draws thin vertical guide lines over each comment row in a RecyclerView, plus L-shaped
 * connectors where the comment depth crosses the 5-level limit. onDrawOver walks the visible
 * children in layout order and carries the previous comment's depth, so drawDivider runs only at a
 * crossing. A row gets one vertical line per iconCount, the first 12dp from its left edge and the
 * rest 14dp apart. One Drawable is shared by every line, so each draw sets its alpha and bounds
 * first.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comments.IComment
import ru.mangalib.lite.R
import app.util.dpToPxInt

class CommentDividerDecoration(
    context: Context,
) : RecyclerView.ItemDecoration() {

    /**
     * The `!!` makes construction throw if the drawable can't be loaded.
     */
    private val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_small)!!

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Starts at 0 so that a first visible row deeper than 5 still gets the vertical connector.
        var previousDepth = 0

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)

            // Non-comment rows are skipped without updating previousDepth, so the depth comparison
            // is always against the last comment row drawn.
            if (holder !is AdapterDelegateViewBindingViewHolder<*, *>) continue

            val item = holder.item
            if (item !is IComment) continue

            val currentIconCount = item.iconCount
            val depth = item.depth

            // Threads nested deeper than 5 levels are joined to the shallower ones by a connector
            if (depth > 5) {
                if (previousDepth <= 5) {
                    // Passes depth minus 2: for depth 7 the connector's right end is 12dp + 14dp *
                    // 5 - 2px from the row's left edge.
                    drawDivider(c, child, item.depth - 2, item.isFullyVisible.not(), vertical = true)
                }
            } else if (previousDepth > 5) {
                // The horizontal variant ignores the depth argument and runs to 12dp short of the
                // row's right edge.
                drawDivider(c, child, previousDepth - 2, item.isFullyVisible.not(), vertical = false)
            }

            for (index in 0 until currentIconCount) {
                val needAlpha = item.isFullyVisible.not()

                // translationY is added so the lines follow rows while they animate.
                val top = (child.top + child.translationY).toInt()
                val bottom = (child.translationY + child.bottom).toInt()
                // With iconCount 3 the lines start at 12dp, 26dp and 40dp from the child's left
                // edge.
                val left = child.left + dpToPxInt(12) + dpToPxInt(14) * index
                val right = left + divider.intrinsicWidth

                // Alpha follows the child only while it isn't fully visible. Otherwise the shared
                // drawable is reset to opaque.
                divider.alpha = if (needAlpha) (child.alpha * 255).toInt() else 255

                divider.setBounds(
                    left,
                    top,
                    right,
                    bottom,
                )
                divider.draw(c)
            }

            previousDepth = item.depth
        }
    }

    /**
     * Draws a horizontal bar along the row's top edge starting 26dp in, then a short vertical stub
     * at that same left point. The stub goes down into this row when vertical is true and up into
     * the row above when it is false.
     */
    private fun drawDivider(c: Canvas, child: View, depth: Int, needAlpha: Boolean, vertical: Boolean) {
        val top = (child.top + child.translationY).toInt()

        val left = child.left + dpToPxInt(12) + dpToPxInt(14)
        val right: Int = if (vertical) {
            // The 2 is subtracted in pixels after the dp terms are converted.
            child.left + dpToPxInt(12) + dpToPxInt(14) * depth - 2
        } else {
            child.right - dpToPxInt(12)
        }

        divider.alpha = if (needAlpha) (child.alpha * 255).toInt() else 255

        divider.setBounds(
            left,
            top,
            right + divider.intrinsicWidth,
            top + divider.intrinsicHeight,
        )
        divider.draw(c)

        // The stub is 10dp plus the drawable's own height, so it reaches past the bar it hangs
        // from.
        val offset = dpToPxInt(10) + divider.intrinsicHeight
        divider.setBounds(
            left,
            if (vertical.not()) top - offset else top,
            left + divider.intrinsicWidth,
            if (vertical) top + offset else top,
        )
        divider.draw(c)
    }
}
