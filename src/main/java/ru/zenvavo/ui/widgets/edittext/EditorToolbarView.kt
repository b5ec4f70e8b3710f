/*
 * Builds a horizontal row of icon buttons for text-formatting styles and reports clicks to
 * registered listeners. The init block reads on/off flags from the view's styled attributes and
 * then calls populateStyles. populateStyles puts StyleButton entries into a map keyed by style.
 * After each group is added, it creates that group's buttons, and it places thin dividers between
 * groups when a later group follows. Clicking a button passes its ToolbarStyle to every listener,
 * in the order they were added.
 */
package ru.zenvavo.ui.widgets.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import java.util.TreeMap
import ru.mangalib.lite.R
import app.util.addRippleAnimator
import app.util.contextDpToPxInt
import app.util.resolveThemeAttr

class EditorToolbarView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    interface StyleListener {
        fun onStyleSelected(style: ToolbarStyle)
    }

    /**
     * Listeners are notified in the order they were added; the list is created on first access.
     */
    val listeners: ArrayList<StyleListener> by lazy { ArrayList() }
    /**
     * Every button is a square of 28dp.
     */
    private val buttonSize =
        context.contextDpToPxInt(28)
    /**
     * Set once in init from an attribute. It controls whether divider views are added and how
     * start margins are chosen in addGroupButtons.
     */
    private val dividers: Boolean

    /**
     * Ties a style to its group number and to the button built for it. button stays null until
     * addGroupButtons runs for that group.
     */
    inner class StyleButton(
        val group: Int,
        val style: ToolbarStyle,
    ) {
        var button: MaterialButton? = null
    }

    /**
     * The TreeMap is ordered by enum ordinal, so values come out in ToolbarStyle declaration order
     * no matter when each entry was inserted.
     */
    val styles = TreeMap<ToolbarStyle, StyleButton>()
    var heading = false
    var textStyles = false
    var blockquote = false
    var spoiler = false
    var horizontalRule = false
    var aligns = false
    var listItems = false
    var image = false

    /**
     * Each call scans the whole map and adds a new view for every style in the group. Calling it
     * twice for one group therefore adds duplicate buttons.
     */
    fun addGroupButtons(group: Int) {
        val groupButtons = styles.values.filter { it.group == group }
        groupButtons.forEachIndexed { index, styleButton ->
            val style = styleButton.style
            // With dividers only the first button of a group has no start margin,
            // otherwise only the first button of the whole toolbar.
            val addSpace = if (dividers) index != 0
            else styles.values.firstOrNull()?.style != style
            // Worked example with dividers off, no heading and text styles on: BOLD is the first
            // map value, so it gets a 0 margin. ITALIC, UNDERLINE and STRIKETHROUGH each get 6dp.
            val button = MaterialButton(context, null).apply {
                layoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize).apply {
                    marginStart = if (addSpace) context.contextDpToPxInt(6) else 0
                }

                // The background, ripple, insets and state animator are cleared so that only the
                // icon shows in the 28dp square.
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
                insetTop = 0
                insetBottom = 0
                stateListAnimator = null
                cornerRadius = context.contextDpToPxInt(6)
                iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                iconPadding = 0
                // Icon size is given in dp per style. For example, HEADING_LEVEL_3 draws the same
                // drawable as HEADING_LEVEL_2 but at 9dp instead of 12dp.
                iconSize = context.contextDpToPxInt(style.iconSize)
                setIconResource(style.iconRes)
                addRippleAnimator()
            }
            // The button is stored before being added, which is why the non-null assertion on the
            // next use holds.
            styleButton.button = button

            button.setOnClickListener { _: View? -> click(styleButton) }
            addView(styleButton.button!!)
        }
    }

    /**
     * Does nothing when dividers is false. Otherwise it adds a 1x14dp line with 15dp of space on
     * each side.
     */
    fun addDivider() {
        if (dividers) {
            addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    context.contextDpToPxInt(1),
                    context.contextDpToPxInt(14)
                ).apply {
                    marginStart = context.contextDpToPxInt(15)
                    marginEnd = context.contextDpToPxInt(15)
                }
                setBackgroundColor(context.resolveThemeAttr(R.attr.dividerColor))
            })
        }
    }

    private fun click(button: StyleButton) {
        listeners.forEach { listener ->
            listener.onStyleSelected(button.style)
        }
    }

    /**
     * Groups 0 to 4 are added in order. For example, with only textStyles and blockquote on, the
     * result is BOLD, ITALIC, UNDERLINE and STRIKETHROUGH, then a divider (if dividers are
     * enabled), then BLOCKQUOTE.
     */
    fun populateStyles() {
        if (heading) {
            styles[ToolbarStyle.HEADING_LEVEL_2] = StyleButton(0, ToolbarStyle.HEADING_LEVEL_2)
            styles[ToolbarStyle.HEADING_LEVEL_3] = StyleButton(0, ToolbarStyle.HEADING_LEVEL_3)

            addGroupButtons(0)
            addDivider()
        }

        if (textStyles) {
            styles[ToolbarStyle.BOLD] = StyleButton(1, ToolbarStyle.BOLD)
            styles[ToolbarStyle.ITALIC] = StyleButton(1, ToolbarStyle.ITALIC)
            styles[ToolbarStyle.UNDERLINE] = StyleButton(1, ToolbarStyle.UNDERLINE)
            styles[ToolbarStyle.STRIKETHROUGH] = StyleButton(1, ToolbarStyle.STRIKETHROUGH)
        }

        if (spoiler) {
            styles[ToolbarStyle.SPOILER] = StyleButton(1, ToolbarStyle.SPOILER)
        }

        // This runs even when group 1 is empty; in that case it adds nothing.
        addGroupButtons(1)

        // The divider goes in only when something came before and at least one later group will be
        // shown.
        if (styles.isNotEmpty() && (aligns || listItems || blockquote || image)) {
            addDivider()
        }

        if (aligns) {
            styles[ToolbarStyle.ALIGN_LEFT] = StyleButton(2, ToolbarStyle.ALIGN_LEFT)
            styles[ToolbarStyle.ALIGN_CENTER] = StyleButton(2, ToolbarStyle.ALIGN_CENTER)
            styles[ToolbarStyle.ALIGN_RIGHT] = StyleButton(2, ToolbarStyle.ALIGN_RIGHT)

            addGroupButtons(2)
            // A divider is added only if a later group will follow.
            if (listItems || blockquote || image) {
                addDivider()
            }
        }

        if (listItems) {
            styles[ToolbarStyle.ORDER_LIST] = StyleButton(3, ToolbarStyle.ORDER_LIST)
            styles[ToolbarStyle.BULLET_LIST] = StyleButton(3, ToolbarStyle.BULLET_LIST)

            addGroupButtons(3)
            if (blockquote || image) {
                addDivider()
            }
        }

        // BLOCKQUOTE, HORIZONTAL_RULE and IMAGE share group 4, so they sit together with no
        // dividers between them.
        if (blockquote) {
            styles[ToolbarStyle.BLOCKQUOTE] = StyleButton(4, ToolbarStyle.BLOCKQUOTE)
        }

        if (horizontalRule) {
            styles[ToolbarStyle.HORIZONTAL_RULE] = StyleButton(4, ToolbarStyle.HORIZONTAL_RULE)
        }

        if (image) {
            styles[ToolbarStyle.IMAGE] = StyleButton(4, ToolbarStyle.IMAGE)
        }

        addGroupButtons(4)
    }

    /**
     * Declaration order sets the order of the buttons on screen. iconSize is in dp.
     */
    enum class ToolbarStyle(val iconRes: Int, val iconSize: Int) {
        HEADING_LEVEL_2(R.drawable.ic_heading, 12),
        HEADING_LEVEL_3(R.drawable.ic_heading, 9),
        BOLD(R.drawable.ic_bold, 12),
        ITALIC(R.drawable.ic_italic, 12),
        UNDERLINE(R.drawable.ic_underline, 12),
        STRIKETHROUGH(R.drawable.ic_strikethrough, 12),
        SPOILER(R.drawable.ic_eye_slash, 14),
        ALIGN_LEFT(R.drawable.ic_align_left, 12),
        ALIGN_CENTER(R.drawable.ic_align_center, 12),
        ALIGN_RIGHT(R.drawable.ic_align_right, 12),
        ORDER_LIST(R.drawable.ic_list_ol, 12),
        BULLET_LIST(R.drawable.ic_list, 12),
        BLOCKQUOTE(R.drawable.ic_quote_right, 13),
        HORIZONTAL_RULE(R.drawable.ic_minus, 13),
        IMAGE(R.drawable.ic_image, 13)
    }

    init {
        blockquote = true
        textStyles = blockquote

        // The attribute values are read by index within the EditorToolbarView styleable. Text
        // styles and blockquote default to on, and everything else defaults to off.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.EditorToolbarView, 0, 0)

        orientation = HORIZONTAL
        textStyles = attributes.getBoolean(6, true)
        blockquote = attributes.getBoolean(1, true)
        spoiler = attributes.getBoolean(5, false)
        aligns = attributes.getBoolean(0, false)
        listItems = attributes.getBoolean(3, false)
        image = attributes.getBoolean(2, false)
        // dividers is a val, so it must be assigned here, before populateStyles reads it.
        dividers = attributes.getBoolean(4, false)

        attributes.recycle()
        // The buttons are built once, here in the constructor, from the flags read above.
        populateStyles()
    }
}
