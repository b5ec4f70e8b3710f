/*
 * Builds a collapsible navigation section: a title row with a chevron sits above a padded
 * container of menu rows built from MenuSpec lists. Tapping the title calls setExpanded, which
 * fades the container in or out and rotates the chevron. Dual mode is read once from styled
 * attributes in the constructor. In dual mode the container holds a main list, filled by menus,
 * and a second list, filled by setSecondMenus behind a back button. slideContainers swaps between
 * the two lists with slide animations. A tap on a row reaches listener with this view's id and the
 * tapped MenuSpec.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import ui.animation.Interpolators
import com.google.android.material.button.MaterialButton
import app.ui.sheet.MenuSpec
import ru.mangalib.lite.R
import app.util.addRippleAnimator
import app.util.contextDpToPx
import app.util.contextDpToPxInt
import app.util.resolveThemeAttr

class NavigationCollapseSection : LinearLayout {

    /**
     * Tracks whether container is shown, and setExpanded updates it. setExpanded's early return
     * checks the container's visibility, not this flag.
     */
    private var expanded: Boolean = true
    /**
     * In dual mode, a new list rebuilds the rows in mainContainer; otherwise the rows go straight
     * into container. Every row except the first gets a 2dp top gap. Setting null stores it but
     * keeps the rows already shown.
     */
    var menus: List<MenuSpec>? = null
        set(value) {
            field = value
            if (value == null) return
            val tempLin = when (dualMode) {
                true -> mainContainer
                else -> container
            }
            tempLin.removeAllViews()
            value.forEachIndexed { i, menu ->
                val item = createMenuItem(menu, i != 0)
                tempLin.addView(item)
            }
        }

    var listener: ItemClickListener? = null

    /**
     * This is created during field initialization, before the constructor body runs, so it already
     * exists when the constructor adds it.
     */
    val container = createContainer(padding = true)
    /**
     * Set once from styled attribute index 1 in the constructor, defaulting to false.
     */
    private val dualMode: Boolean
    private lateinit var titleView: TextView
    private var chevronView: ImageView? = null
    private var secondMenus: List<MenuSpec>? = null

    /**
     * Created lazily, and every access is guarded by dualMode, so a single-mode section never
     * builds these lists.
     */
    private val mainContainer by lazy { createContainer() }
    /**
     * Starts hidden, so only the main list shows until slideContainers(true) runs.
     */
    private val secondContainer by lazy { createContainer().apply { visibility = GONE } }

    fun getExpanded(): Boolean = expanded

    fun getSecondMenus(): List<MenuSpec>? = secondMenus

    /**
     * Slides between the main and the second menu container; only used in dual mode.
     */
    fun slideContainers(toSecond: Boolean) {
        when (dualMode) {
            true -> {}
            else -> return
        }
        // Goes on only when a swap is due: true needs the main list visible, and false needs it
        // hidden. A repeated call in the same direction returns before any animation restarts.
        when ((mainContainer.visibility == VISIBLE) == toSecond) {
            false -> return
            else -> {}
        }
        // Clearing first stops a slide that has not finished before the new one starts.
        mainContainer.clearAnimation()
        secondContainer.clearAnimation()
        // Going forward, the main list slides out to the left while the second slides in from the
        // right. Going back, the main list slides in from the left while the second slides out to
        // the right.
        val outAnim = when (toSecond) {
            true -> R.anim.slide_out_left_ext
            else -> R.anim.slide_in_left_ext
        }
        mainContainer.startAnimation(AnimationUtils.loadAnimation(context, outAnim).apply {
            this.interpolator = Interpolators.DEFAULT
        })
        val inAnim = when (toSecond) {
            true -> R.anim.slide_in_right_ext
            else -> R.anim.slide_out_right_ext
        }
        secondContainer.startAnimation(AnimationUtils.loadAnimation(context, inAnim).apply {
            this.interpolator = Interpolators.DEFAULT
        })
        // Exactly one of the two lists is left visible.
        mainContainer.visibility = if (!toSecond) VISIBLE else GONE
        secondContainer.visibility = if (!toSecond) GONE else VISIBLE
    }

    fun setExpanded(value: Boolean) {
        // A call that matches the shown state does nothing. This includes the constructor's call
        // when the section should start expanded.
        val wasExpanded = container.visibility == VISIBLE
        if (wasExpanded == value) return
        expanded = value
        container.visibility = if (value) VISIBLE else GONE

        container.clearAnimation()
        val anim = if (container.visibility == VISIBLE) R.anim.fade_in else R.anim.fade_out
        container.startAnimation(AnimationUtils.loadAnimation(context, anim))

        // The chevron turns to 180 degrees when expanded and back to 0 when collapsed, over 200
        // ms.
        chevronView?.clearAnimation()
        chevronView?.animate()
            ?.rotation(if (container.visibility == VISIBLE) 180f else 0f)
            ?.setDuration(200)
            ?.setInterpolator(Interpolators.DEFAULT)
            ?.start()
    }

    /**
     * Returns a full-width vertical LinearLayout, with 6dp on every side when padding is set, as
     * container has.
     */
    fun createContainer(padding: Boolean = false): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
            if (padding) setPadding(
                context.contextDpToPxInt(6), context.contextDpToPxInt(6),
                context.contextDpToPxInt(6), context.contextDpToPxInt(6)
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        // Attribute indices read below: 0 is the initial expanded state (default true), 1 is dual
        // mode, and 2 is the title text.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.NavigationCollapseSection, 0, 0
        )
        dualMode = a.getBoolean(1, false)
        val title = a.getString(2)
        // Zero width with weight 1 lets the title fill the row and keeps the 14dp chevron at the
        // end.
        titleView = TextView(context).apply {
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            ).apply {
                this.weight = 1f
            }
            this.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
            this.textSize = 15f
            this.text = title
        }
        chevronView = ImageView(context).apply {
            layoutParams = LayoutParams(
                context.contextDpToPxInt(14),
                context.contextDpToPxInt(14)
            )
            this.setImageResource(R.drawable.ic_chevron_up)
            this.imageTintList =
                ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColorSecondary))
        }
        val titleContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            this.gravity = Gravity.CENTER_VERTICAL
            this.orientation = HORIZONTAL
            setPadding(
                context.contextDpToPxInt(18),
                context.contextDpToPxInt(12),
                context.contextDpToPxInt(18),
                context.contextDpToPxInt(12)
            )
            this.addView(titleView)
            this.addView(chevronView)
            this.setOnClickListener {
                setExpanded(!expanded)
            }
        }
        addView(titleContainer)
        addView(container)
        // Both lists sit inside container, so collapsing the section hides whichever list is
        // showing.
        if (dualMode) {
            container.addView(mainContainer)
            container.addView(secondContainer)
        }
        // container starts visible, so a true attribute returns early with no animation. A false
        // attribute fades the container out.
        setExpanded(a.getBoolean(0, true))
        // In the expanded case the early return above left the chevron at 0, so it is set to 180
        // here. A collapsed section keeps 0.
        chevronView?.rotation = if ((if (container.visibility == VISIBLE) 1 else 0) != 0) 180f else 0f
        a.recycle()
    }

    /**
     * Builds one row whose height comes from navigation_menu_item_height. paddingTop adds a 2dp
     * top margin, which callers give every row except the first in a list.
     */
    fun createMenuItem(menu: MenuSpec, paddingTop: Boolean): LinearLayout {
        val title = TextView(this.context).apply {
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            ).apply {
                this.weight = 1f
            }
            this.textSize = 14f
            this.text = menu.title
        }
        val root = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen.navigation_menu_item_height).toInt()
            ).apply {
                topMargin = if (paddingTop) context.contextDpToPxInt(2) else 0
            }
            this.gravity = Gravity.CENTER_VERTICAL
            this.orientation = HORIZONTAL
            // Only the start padding changes, to 14dp; the other sides keep their current values.
            this.setPadding(
                context.contextDpToPxInt(14),
                this.paddingTop,
                paddingRight,
                paddingBottom
            )
            // An optional icon goes before the title. It is 12.5dp wide, uses menu.size as its
            // height and has a 10dp gap before the title.
            menu.iconRes?.let {
                val icon = ImageView(this.context).apply {
                    val size = context.contextDpToPx(12.5f).toInt()
                    layoutParams = LayoutParams(size, menu.size).apply {
                        this.setMarginEnd(context.contextDpToPxInt(10))
                        this.topMargin = context.contextDpToPx(0.5f).toInt()
                    }
                    this.setImageResource(it)
                    this.imageTintList =
                        ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColorSecondary))
                }
                this.addView(icon)
            }
            this.addView(title)
            // A checked menu gets a 100dp transparent button at the end of the row. Its own click
            // handler slides to the second list, separate from the row's listener.
            if (menu.checked) {
                val btn = MaterialButton(this.context, null).apply {
                    val width = context.contextDpToPxInt(100)
                    this.layoutParams = LayoutParams(
                        width,
                        LayoutParams.MATCH_PARENT
                    )
                    this.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
                    this.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    this.insetBottom = 0
                    this.insetTop = 0
                    this.minHeight = 0
                    this.cornerRadius = context.contextDpToPxInt(6)
                    this.stateListAnimator = null
                    this.setIconResource(R.drawable.ic_chevron_right)
                    this.iconSize = context.contextDpToPxInt(12)
                    this.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                    this.iconPadding = context.contextDpToPxInt(68)
                    this.iconTint =
                        ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColorSecondary))
                    this.addRippleAnimator()
                    this.setOnClickListener {
                        slideContainers(toSecond = true)
                    }
                }
                this.addView(btn)
            }
            this.setOnClickListener {
                // The first argument is this section's id, which the listener tells the sections apart by.
                listener?.onItemClick(this@NavigationCollapseSection.id, menu)
            }
        }
        return root
    }

    /**
     * Builds the full-width, 32dp-high back button that setSecondMenus puts first in the second
     * list. Tapping it slides back to the main list.
     */
    private fun getBackButton(): MaterialButton {
        return MaterialButton(this.context).apply {
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.contextDpToPxInt(32)
            )
            this.setRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
            this.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            this.insetBottom = 0
            this.insetTop = 0
            this.cornerRadius = context.contextDpToPxInt(6)
            this.stateListAnimator = null
            this.setIconResource(R.drawable.ic_arrow_left)
            this.iconSize = context.contextDpToPxInt(12)
            this.iconGravity = MaterialButton.ICON_GRAVITY_START
            this.iconTint =
                ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColorSecondary))
            this.addRippleAnimator()
            this.setOnClickListener {
                slideContainers(toSecond = false)
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(menuPosition: Int, menu: MenuSpec)
    }

    /**
     * Does nothing outside dual mode. Rebuilds the second list as the back button followed by one
     * row per menu. The first menu row gets no top gap, and null leaves only the back button.
     */
    fun setSecondMenus(menus: List<MenuSpec>?) {
        when (dualMode) {
            true -> {}
            else -> return
        }
        this.secondMenus = menus
        secondContainer.removeAllViews()
        secondContainer.addView(getBackButton())
        menus?.forEachIndexed { i, menu ->
            val item = createMenuItem(menu, i != 0)
            secondContainer.addView(item)
        }
    }

}
