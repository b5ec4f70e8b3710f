/*
 * Vertical list of tappable text rows, one per MenuItem, with optional thin dividers between them.
 * Callers set items and the public sizing fields, then call addItemViews, which reads those values
 * once to build the children. Later changes do not restyle rows already built. Each row gets an
 * ItemClickListener holding its item index, which looks up onItemSelected when tapped.
 */
package app.ui.sheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

class MenuView(
    context: Context
) : LinearLayout(context, null) {
    /**
     * Read at click time by ItemClickListener, so it can be replaced after the rows are built.
     */
    var onItemSelected: ((Int)->Unit)? = null
    private var items: List<MenuItem>? = null
    var dividers: Boolean = false
    internal var textSize: Float = DEFAULT_TEXT_SIZE
    var itemHeight = ViewEffects.dpToPxInt(36)
    var itemHorizontalPadding = ViewEffects.dpToPxInt(12)
    var iconSize = ViewEffects.dpToPxInt(12)

    init {
        orientation = VERTICAL
    }

    fun setItems(items: List<MenuItem>) {
        this.items = items
    }

    /**
     * Appends rows without removing existing children, so a second call duplicates the menu.
     * Nothing is added when items is null.
     */
    fun addItemViews() {
        items?.forEachIndexed { index, it ->
            if (dividers && index > 0) {
                val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewEffects.dpToPx(0.5F).toInt()).apply {
                    marginStart = itemHorizontalPadding + iconSize + ViewEffects.dpToPxInt(12)
                }
                val dividerView = View(context).apply {
                    setBackgroundColor(ThemeUtils.resolveThemeAttr(context, R.attr.dividerColor))
                }
                addView(dividerView, params)
            }

            val textView = TextView(context).apply {
                layoutParams =
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                setPadding(
                    itemHorizontalPadding,
                    paddingTop,
                    itemHorizontalPadding,
                    paddingBottom
                )
                gravity = Gravity.CENTER_VERTICAL

                typeface =
                    ResourcesCompat.getFont(context, R.font.open_sans)
                // TextView.setTextSize(float) takes scaled pixels, so the default 14f means 14sp.
                setTextSize(this@MenuView.textSize)

                text = it.title

                val itemColor = it.color
                val iconRes = it.imageRes

                // When the item has a color, it tints the icon and colors the text. Otherwise each
                // falls back to its own theme attribute.
                if (iconRes != null) {
                    val itemIcon = ContextCompat.getDrawable(context, iconRes)
                    itemIcon?.setBounds(0, 0, iconSize, iconSize)
                    itemIcon?.setTint(
                        itemColor ?: ThemeUtils.resolveThemeAttr(context, R.attr.textColorSecondary)
                    )
                    compoundDrawablePadding = ViewEffects.dpToPxInt(12)
                    setCompoundDrawables(itemIcon, null, null, null)
                }

                setTextColor(itemColor ?: ThemeUtils.resolveThemeAttr(context, R.attr.textColor))
                setBackgroundResource(R.drawable.radio_item_background)

                // index counts items only, not divider views, so it matches the position in the
                // list passed to setItems.
                setOnClickListener(ItemClickListener(this@MenuView, index))
            }
            addView(textView)
        }
    }
    fun setTextSize() {
            textSize = DEFAULT_TEXT_SIZE
        }

    fun setOnItemSelectedListener(
        onItemSelected: (Int) -> Unit
    ) {
        this.onItemSelected = onItemSelected
    }

    companion object {
        private const val DEFAULT_TEXT_SIZE = 14f
    }
}
