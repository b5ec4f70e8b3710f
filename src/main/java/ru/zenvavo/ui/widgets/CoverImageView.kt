/*
 * Keeps a 13:18 cover shape: it measures normally, then replaces the height with the measured
 * width times 18/13, so a 130px-wide view gets 180px.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import kotlin.math.roundToInt

class CoverImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ShapeableImageView(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        val h = measuredWidth.toFloat() * 18 / 13
        setMeasuredDimension(measuredWidth, h.roundToInt())
    }
}
