/*
 * Builds a text view that shows one tinted, sized icon beside its text. It is set up once from
 * layout attributes in init: the drawable is read, mutated, tinted and given bounds, then attached
 * at the left or right compound-drawable slot.
 */
package ru.zenvavo.feature.core.ui.view

import styleable.Styleables

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.b0_2

import dimens.Dimensions

class TextIcon(context: Context, attrs: AttributeSet?) : b0_2(context, attrs, 0) {
    var icon: Drawable?

    init {
        val styled = context.obtainStyledAttributes(attrs, Styleables.textIcon)

        icon = styled.getDrawable(0)
        val iconSize = styled.getDimensionPixelSize(3, Dimensions.dpToPx(context, 14))
        val iconGravity = styled.getInteger(1, 2)
        val iconTint = styled.getColorStateList(4) ?: ColorStateList.valueOf(-1)
        val padding = styled.getDimensionPixelSize(2, Dimensions.dpToPx(context, 8))

        styled.recycle()

        compoundDrawablePadding = padding

        icon?.let {
            // mutate() stops the tint and bounds from changing other users of the same drawable
            // resource, and icon then holds that mutated copy.
            icon = it.mutate().also { drawable ->
                drawable.setTintList(iconTint)
                // A size of 0 falls back to the drawable's own dimensions
                drawable.setBounds(
                    0,
                    0,
                    if (iconSize != 0) iconSize else drawable.intrinsicWidth,
                    if (iconSize != 0) iconSize else drawable.intrinsicHeight
                )
                drawable.setVisible(true, true)

                // setCompoundDrawables uses the bounds set above. Gravity 2 fills the left slot, 4
                // fills the right, and any other value attaches nothing.
                when (iconGravity) {
                    2 -> setCompoundDrawables(drawable, null, null, null)
                    4 -> setCompoundDrawables(null, null, drawable, null)
                }
            }
        }
    }
}
