/*
 * Shows a bell icon that can carry a small badge drawable in its top-right corner. The notify flag
 * swaps the bell image and tint and shows or hides the badge, and setIsLoading replaces the bell
 * with a spinning progress drawable. Badge size, offset and paddings come from styled attributes.
 * updateBadgeLayout sizes the badge, and onDraw erases a circle from the icon and draws the badge
 * inside it. onMeasure applies positive paddings as the view's own padding.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.contextDpToPx
import app.util.dpToPx

class IconWithBadgeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : ShapeableImageView(
    context,
    attributeSet,
    defStyleAttr
) {

    /**
     * When true, the icon gets the textColor tint and the solid bell; when false, it gets the blue
     * tint and the outline bell. Badge visibility follows the flag.
     */
    var notify: Boolean = false
        set(value) {
            field = value
            imageTintList =
                ColorStateList.valueOf(if (value) ThemeUtils.resolveThemeAttr(context, R.attr.textColor) else ThemeUtils.resolveThemeAttr(context, R.attr.blue))
            setImageResource(if (value) R.drawable.ic_bell_solid else R.drawable.ic_bell)
            badgeIsVisible = value
        }

    private val badgePath = Path()
    /**
     * The setter resizes the badge and redraws. During init it runs before badgeDiameter is read,
     * so init calls updateBadgeLayout again once all sizes are known.
     */
    var badgeDrawable: Drawable? = null
        set(value) {
            field = value
            updateBadgeLayout()
            invalidate()
        }

    private val badgeDiameter: Float
    private val badgePaddingRight: Float
    private val badgePaddingTop: Float
    private var badgeOffset: Float = contextDpToPx(context, 2f)
    /**
     * Holds diameter plus offset. onMeasure applies the badge paddings only while this is above
     * zero.
     */
    private var badgeExtent = 0f
    var badgeIsVisible: Boolean = true
        set(value) {
            field = value
            invalidate()
        }
    private val badgeClearPaint = Paint().apply {
        isAntiAlias = true
        // CLEAR mode makes anything drawn with this paint erase pixels to transparent.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.FILL
    }

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.IconWithBadgeView, 0, 0)

        badgeDrawable = a.getDrawable(0)
        badgeDiameter = a.getDimension(5, 0f)
        badgePaddingRight = a.getDimension(2, 0f)
        badgePaddingTop = a.getDimension(3, 0f)
        badgeOffset = a.getDimension(4, contextDpToPx(context, 2f))

        a.getColorStateList(1)?.let {
            badgeDrawable?.setTintList(it)
        }

        a.recycle()

        updateBadgeLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = badgeDrawable
        if (drawable != null && badgeIsVisible) {
            val saveCount = canvas.saveCount
            // The erased circle is one offset wider in radius than the badge, which leaves a gap
            // between badge and icon. The saved state is restored afterwards to undo the
            // translate.
            canvas.save()
            // Clear a circle around the badge so it stands apart from the icon
            canvas.drawCircle(
                width.toFloat() - (badgeDiameter / 2 - (badgePaddingRight.takeIf {
                    it <= 0f
                } ?: 0f)) ,
                (badgeOffset + badgeDiameter / 2) - (badgePaddingTop.takeIf { it <= 0f } ?: 0f),
                ((badgeDiameter / 2) + badgeOffset),
                badgeClearPaint,
            )

            // Only zero or negative paddings shift the badge here; positive ones act as view
            // padding instead. Example: width 48, diameter 10, offset 2 and paddings 0 give a
            // circle centred at (43, 7) with radius 7, and translating to (38, 2) centres the 10px
            // badge on the same point. A right padding of -4 moves both 4px left.
            canvas.translate(
                (width.toFloat() - badgeDiameter) + ((badgePaddingRight.takeIf {
                    it <= 0f
                } ?: 0f)), badgeOffset - ((badgePaddingTop.takeIf {
                    it <= 0f
                } ?: 0f))
            )
            drawable.draw(canvas)

            canvas.restoreToCount(saveCount)
        }
    }

    fun setIsLoading(isLoading: Boolean) {
        // The badge is hidden while loading, and afterwards it shows again only if notify is set.
        badgeIsVisible = !isLoading && notify
        if (isLoading) {
            val drawable = CircularProgressDrawable(context)
            drawable.setStyle(CircularProgressDrawable.DEFAULT)
            // The spinner color follows the current icon tint, or white if there is none.
            drawable.setColorSchemeColors(imageTintList?.defaultColor ?: Color.WHITE)
            drawable.centerRadius = 6.5F.dpToPx()
            drawable.invalidateSelf()
            drawable.strokeWidth = 1f.dpToPx()
            drawable.start()
            setImageDrawable(drawable)
        } else setImageResource(if (notify) R.drawable.ic_bell_solid else R.drawable.ic_bell)
    }

    fun updateBadgeLayout() {
        // The bounds start at the origin because onDraw translates the canvas to the badge
        // position.
        badgeDrawable?.setBounds(0, 0, badgeDiameter.toInt(), badgeDiameter.toInt())
        badgeExtent = badgeDiameter + badgeOffset
        badgePath.apply {
            reset()
            addCircle(0f, 0f, badgeDiameter + (badgeOffset * 2f), Path.Direction.CW)
            close()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Positive right or top paddings replace the view's own padding, and a change made by
        // setPadding after measuring requests another layout.
        if (badgeExtent > 0f) {
            if (badgePaddingRight > 0f) setPadding(paddingLeft, paddingTop, badgePaddingRight.toInt(), paddingBottom)
            if (badgePaddingTop > 0f) setPadding(paddingLeft, badgePaddingTop.toInt(), paddingRight, paddingBottom)
        }
    }
}
