package app.ui.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.ceil

/**
 * A one-line text drawn as a compound drawable after a radio button's label (for example a
 * count or a hint), vertically centred on its bounds.
 */
class SubtitleDrawable(
    private val subtitle: String,
    subtitleColor: Int,
    typeface: Typeface?,
    align: Paint.Align,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = subtitleColor
        this.typeface = typeface
        textAlign = align
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, Resources.getSystem().displayMetrics)
    }

    /** The width the text takes, in px; the bounds are this wide. */
    val textWidth: Int = ceil(paint.measureText(subtitle)).toInt()

    private val textHeight: Int = paint.fontMetricsInt.let { it.descent - it.ascent }

    init {
        setBounds(0, 0, textWidth, textHeight)
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val x = when (paint.textAlign) {
            Paint.Align.CENTER -> b.exactCenterX()
            Paint.Align.RIGHT -> b.right.toFloat()
            else -> b.left.toFloat()
        }
        val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(subtitle, x, y, paint)
    }

    override fun getIntrinsicWidth() = textWidth

    override fun getIntrinsicHeight() = textHeight

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
