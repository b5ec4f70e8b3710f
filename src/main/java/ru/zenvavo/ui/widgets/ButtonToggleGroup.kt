/*
 * Arranges a row of buttons and paints their backgrounds itself. Each button added to the group
 * loses its own background and gets spacing and a click listener, and it sets the corner radius of
 * the shared shapes. Drawing puts one rounded shape behind every child, then the active indicator
 * shape, then the children on top. Assigning checkedButton starts an animator running from
 * indicatorLeft to the chosen child's left edge, and onLayout sets indicatorLeft and the indicator
 * bounds the first time.
 */
package ru.zenvavo.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ui.animation.Interpolators
import app.ui.comments.MultiClickListener
import com.google.android.material.button.MaterialButton
import ru.mangalib.lite.R
import app.ui.adapter2.AnimatorUpdateDispatcher
import app.util.ThemeUtils

class ButtonToggleGroup(context: Context, attrs: AttributeSet?) : LinearLayout(
    context,
    attrs
) {

    /**
     * Index of the checked child, where -1 means none. Every assignment restarts the indicator
     * animation toward that child.
     */
    var checkedButton: Int = -1
        set(value) {
            field = value
            moveIndicatorTo(field)
        }
    var buttonActiveTint: Int = 0
        set(value) {
            field = value
            activeIndicatorDrawable.setColor(buttonActiveTint)
        }
    private val buttonDrawable: GradientDrawable = GradientDrawable()
    val activeIndicatorDrawable: GradientDrawable = GradientDrawable()
    private val indicatorAnimator = ValueAnimator().apply {
        interpolator = Interpolators.DEFAULT
    }
    /**
     * Stays -1 until the first layout with a checked child places the indicator. It is the start
     * value of every indicator animation.
     */
    var indicatorLeft = -1
    @JvmField
    var onCheckedListener: ((Int) -> Unit)? = null
    private val buttonSpacing: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonToggleGroup, 0, 0)

        buttonDrawable.setColor(a.getColor(1, 0))
        buttonActiveTint = a.getColor(0, ThemeUtils.resolveThemeAttr(context, R.attr.colorBackgroundFill2))
        buttonSpacing = a.getDimension(3, 0f)

        indicatorAnimator.duration = a.getInteger(2, 250).toLong()

        a.recycle()

        indicatorAnimator.addUpdateListener(AnimatorUpdateDispatcher(2, this))

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the view is not yet attached, moveIndicatorTo returns at once, and the first
        // placement is left to onLayout.
        moveIndicatorTo(checkedButton)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs only while indicatorLeft is still -1, so the indicator bounds are set once, to the
        // checked child's left, top, width and bottom.
        if (indicatorLeft == -1 && checkedButton != -1) {
            getChildAt(checkedButton)?.let {
                indicatorLeft = it.left
                activeIndicatorDrawable.setBounds(
                    indicatorLeft,
                    it.top,
                    indicatorLeft + it.width,
                    it.bottom
                )
            }
        }
    }

    fun moveIndicatorTo(index: Int) {
        if (!isAttachedToWindow) return
        // getChildAt returns null for an index outside the child range, so -1 or a stale index
        // does nothing.
        val checked = getChildAt(index) ?: return
        indicatorAnimator.apply {
            // Cancelling first lets a new check interrupt a running animation. The new run starts
            // from the current indicatorLeft.
            cancel()
            setIntValues(indicatorLeft, checked.left)
            start()
        }
    }

    fun setOnCheckedListener(listener: (Int) -> Unit) {
        onCheckedListener = listener
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is MaterialButton) {
            // Only buttons after the first child get the start margin, and only when their params
            // are margin params. For example, a spacing of 8.6px becomes 8.
            if (buttonSpacing > 0 && childCount > 0) {
                (params as? MarginLayoutParams)?.marginStart = buttonSpacing.toInt()
            }
            child.setOnClickListener(MultiClickListener(this, 15, child))
            // Both shapes take the corner radius of the most recently added button.
            buttonDrawable.cornerRadius = child.cornerRadius.toFloat()
            activeIndicatorDrawable.cornerRadius = child.cornerRadius.toFloat()

            // Backgrounds are drawn by the group itself
            child.background = null
        }
        super.addView(child, index, params)
    }

    /**
     * Backgrounds go behind every child, not only the buttons. The indicator is drawn next, and
     * super then draws the children over both.
     */
    override fun dispatchDraw(canvas: Canvas) {
        for (i in 0 until childCount) {
            getChildAt(i).also {
                buttonDrawable.setBounds(it.left, it.top, it.right, it.bottom)
                buttonDrawable.draw(canvas)
            }
        }
        activeIndicatorDrawable.draw(canvas)
        super.dispatchDraw(canvas)
    }
}
