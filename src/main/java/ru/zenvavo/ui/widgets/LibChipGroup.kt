/*
 * Shows chips in a wrapping group that, while collapsed, shows at most maxRow rows and ends with
 * an expand chip giving the number of hidden chips. setChips fills the group and appends the
 * expand chip as the last child. onMeasure sizes the group from the visible children and records
 * the expand chip's width. onLayout lets the parent place the children, then runs layoutChips once
 * per setChips to hide overflow chips and trim the last shown row so the expand chip fits. Tapping
 * the expand chip flips expanded and reruns layoutChips directly.
 */
package ru.zenvavo.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.mangalib.lite.R
import app.util.animateOnTouch
import app.util.dpToPx
import app.util.resolveThemeAttr

class LibChipGroup(context: Context, attrs: AttributeSet?) : ChipGroup(context, attrs) {
    /**
     * Created once by getExpandChip and reused across setChips calls; null until the first
     * setChips.
     */
    private var expandChip: Chip? = null
    /**
     * Width of the expand chip from the last collapsed measure; layoutChips needs this much free
     * space at the end of the last shown row.
     */
    private var expandChipWidth = 0
    /**
     * Set once layoutChips has run for the current chips, so later onLayout passes leave
     * visibilities alone; only setChips clears it.
     */
    private var layoutPending = false
    private var expanded = false
    /**
     * Number of hidden chips, or -1 when nothing overflowed; -1 also makes onLayout hide the
     * expand chip.
     */
    private var hiddenCount = -1
    var maxRow = 2

    /**
     * Replays the row wrapping with the measured widths, starting from the start padding so RTL is
     * handled. It only sets each child's visibility and does not move it; visibility changes make
     * the group measure and lay out again.
     */
    private fun layoutChips() {
        if (childCount == 0) return

        hiddenCount = -1
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        val loff = if (rtl) paddingRight else paddingLeft
        val roff = if (rtl) paddingLeft else paddingRight
        val maxRight = measuredWidth - roff
        var x = loff
        var row = 1
        var trimmed = false

        (0 until childCount).forEach { i ->
            val lp = getChildAt(i).layoutParams
            var ltr = 0
            var rtl = 0
            if (lp is MarginLayoutParams) {
                ltr = lp.marginStart
                rtl = lp.marginEnd
            }
            val marginL = x + ltr
            val right = marginL + getChildAt(i).measuredWidth
            if (!isSingleLine && right > maxRight) {
                if (hiddenCount == -1 && row == maxRow) {
                    // Counts every child from i to the end, leaving out the expand chip that
                    // setChips always adds last.
                    hiddenCount = childCount - i - 1
                    updateExpandChipText()
                }
                x = loff
                row++
            }
            // While collapsed, every child past row maxRow is hidden, the expand chip included;
            // onLayout decides the expand chip's final visibility afterwards.
            getChildAt(i).visibility = if (!expanded && row > maxRow) GONE else VISIBLE

            if (getChildAt(i).visibility == VISIBLE) {
                // increase the x value with the measured
                // width and horizontal margins of the child
                x = x + (getChildAt(i).measuredWidth + (ltr + rtl)) + itemSpacing
            }

            // Hide chips at the end of the last visible row until the expand chip fits
            if (!expanded && !trimmed && row == maxRow + 1) {
                // right was computed from the previous row's end, so when this child wrapped,
                // subtracting its width leaves where row maxRow ended. Example: maxRight 300, row
                // maxRow ends at 250 and the child is 80 wide, so right is 330 and rightBottom is
                // 250, leaving 50 free. With expandChipWidth 90, chips are hidden back from i - 1
                // until 90 is free.
                var rightBottom = right
                if (right > maxRight) rightBottom -= getChildAt(i).measuredWidth
                if (maxRight - rightBottom < expandChipWidth) {
                    var j = i - 1
                    do {
                        // getChildAt returns null for a negative index, which stops the loop at
                        // the first child; hidden widths are subtracted without their margins or
                        // spacing.
                        val child = getChildAt(j) ?: break
                        rightBottom -= child.measuredWidth
                        child.visibility = GONE
                        hiddenCount++
                        if (maxRight - rightBottom >= expandChipWidth) break
                        j--
                    } while (true)
                }
                // Trimming runs at most once per pass, on the first child of the row after maxRow.
                trimmed = true
                updateExpandChipText()
            }
        }
    }

    /**
     * Wraps children into rows and skips GONE ones, so chips hidden by layoutChips free their
     * space in the next measure.
     */
    @SuppressLint("RestrictedApi")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // An UNSPECIFIED width gives an unbounded row, so chips never wrap.
        val maxSizeWidth = if (modeWidth != MeasureSpec.EXACTLY && modeWidth != MeasureSpec.AT_MOST) {
            Integer.MAX_VALUE
        } else {
            sizeWidth
        }

        var row = 1
        var x = paddingLeft
        var y = paddingTop
        val childHeightMeasureSpec = heightMeasureSpec

        var currentHeight = paddingTop
        var maxChildRight = 0
        val maxRight = maxSizeWidth - paddingRight

        // Measure children
        val size = childCount
        (0 until size).forEach { i ->
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                measureChild(child, widthMeasureSpec, childHeightMeasureSpec)

                var ltr = 0
                var rtl = 0
                val childLp = child.layoutParams
                if (childLp is MarginLayoutParams) {
                    ltr += childLp.leftMargin
                    rtl += childLp.rightMargin
                }
                val marginL = x + ltr
                val left = marginL + child.measuredWidth

                // Handle wrapping to the next row
                if (left > maxRight && !isSingleLine) {
                    x = paddingLeft
                    y = lineSpacing + currentHeight

                    // Check if this is beyond the max row
                    if (hiddenCount == -1 && row == maxRow) {
                        hiddenCount = childCount - i
                        updateExpandChipText() // Update expand chip text before layout changes
                    }

                    row++
                }

                // Calculate child left(x)
                val childLeft = x + ltr

                val childRight = childLeft + child.measuredWidth
                // Only the collapsed measure updates the width, so the width with the expanded
                // text never replaces it.
                if (child == expandChip && !expanded) {
                    expandChipWidth = child.measuredWidth
                }
                // The expand chip adds no height until an overflow has been found, so a group that
                // fits in maxRow is not sized for an extra row.
                if (child != expandChip || hiddenCount != -1) {
                    currentHeight = y + child.measuredHeight
                }

                if (childRight > maxChildRight) {
                    maxChildRight = childRight
                }
                x = x + (ltr + rtl + child.measuredWidth) + itemSpacing
                // Add the right margin of the last child
                if (i == childCount - 1) {
                    maxChildRight += rtl
                }
            }
        }

        // Handle Width
        val maxRowRight = maxChildRight + paddingRight
        val height = currentHeight + paddingBottom
        // AT_MOST uses the content width only if it fits, EXACTLY always uses the spec size, and
        // UNSPECIFIED uses the content width.
        val widthFit = when (modeWidth) {
            MeasureSpec.AT_MOST -> maxRowRight <= sizeWidth
            MeasureSpec.EXACTLY -> false
            else -> true
        }

        // Handle Height
        val heightFit = when (modeHeight) {
            MeasureSpec.AT_MOST -> height <= sizeHeight
            MeasureSpec.EXACTLY -> false
            else -> true
        }

        // Update size if non exact measurement mode
        val rowWidth = (if (widthFit) maxRowRight else sizeWidth)
        sizeHeight = if (heightFit) height else sizeHeight

        setMeasuredDimension(rowWidth, sizeHeight)
    }

    /**
     * Inflates and styles the chip on the first call only; later calls return the same instance,
     * so its click listener is set once.
     */
    private fun getExpandChip(): Chip {
        if (expandChip == null) {
            expandChip = LayoutInflater.from(context).inflate(R.layout.item_chip_tag, this, false) as Chip
            expandChip!!.text = expandChip!!.context.getString(R.string.more_number, hiddenCount)
            expandChip!!.background = null
            expandChip!!.setRippleColor(android.content.res.ColorStateList.valueOf(Color.TRANSPARENT))
            expandChip!!.chipBackgroundColor = android.content.res.ColorStateList.valueOf(expandChip!!.context.resolveThemeAttr(R.attr.colorBackgroundFill3)).withAlpha(9)
            expandChip!!.chipStrokeWidth = 1f.dpToPx()
            expandChip!!.chipStrokeColor = android.content.res.ColorStateList.valueOf(expandChip!!.context.resolveThemeAttr(R.attr.dividerColor))
            expandChip!!.elevation = 0f
            expandChip!!.isCheckable = false
            expandChip!!.tag = "expandChip"
            expandChip!!.animateOnTouch(0.97f)
            expandChip!!.setOnClickListener {
                setExpanded(!expanded)
            }
        }
        return expandChip!!
    }

    private fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
        // Set before layoutChips so the layout pass triggered by its visibility changes does not
        // run layoutChips again.
        layoutPending = true
        updateExpandChipText()
        layoutChips()
    }

    /**
     * Does nothing while expandChip is still null.
     */
    private fun updateExpandChipText() {
        expandChip?.text = if (expanded) context.getString(R.string.collapse2) else context.getString(R.string.more_number, hiddenCount)
    }

    @SuppressLint("RestrictedApi")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after the parent has placed the children, so the measured widths are current; a
        // measuredHeight of 0 skips a pass that has no size yet.
        if (!layoutPending && measuredHeight > 0) {
            layoutChips()
            layoutPending = true
        }
        // Hides the expand chip when the flow layout reports fewer rows than maxRow or no overflow
        // was counted.
        expandChip?.visibility = if (rowCount < maxRow || hiddenCount == -1) GONE else VISIBLE
    }

    @SuppressLint("RestrictedApi")
    fun setChips(chips: List<Chip>) {
        // Resetting these makes the next onLayout recount overflow for the new chips; expanded
        // keeps its value.
        hiddenCount = -1
        layoutPending = false
        removeAllViews()
        chips.forEach { addView(it) }
        // The expand chip is always the last child, which the counts in layoutChips and onMeasure
        // rely on.
        addView(getExpandChip())
    }

    companion object
}
