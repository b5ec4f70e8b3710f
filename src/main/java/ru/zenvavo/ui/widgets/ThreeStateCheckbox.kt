/*
 * Shows a checkbox that moves through three states and draws a tinted drawable for each one.
 * Setting state redraws the button through updateButton. setChecked ignores its argument and
 * advances state. When a listener is set, it also writes the new state to the bound filter item
 * and notifies its callback.
 */
package ru.zenvavo.ui.widgets

import adapter.FilterStateListener
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.catalog.item.FilterItem
import ru.mangalib.lite.R
import app.util.resolveThemeAttr

class ThreeStateCheckbox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    private val greenColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
    private val redColor = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.red))
    var uncheckedColor: ColorStateList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.colorControlNormal))
    var primaryColor: ColorStateList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.colorPrimary))

    /**
     * When false, state 1 shows the primary-coloured checkmark and toggling skips state 2.
     */
    var useIgnore = true

    /**
     * Every assignment redraws the button.
     */
    var state = 0
        set(value) {
            field = value
            updateButton()
        }

    var onStateChangedListener: OnStateChangedListener? = null

    init {
        updateButton()
    }

    /**
     * With useIgnore on, a toggle goes 0 to 1 to 2 and back to 0. With it off, a toggle goes 0 to
     * 1 and back to 0, and any other value goes to 0.
     */
    override fun setChecked(checked: Boolean) {
        val state = state
        val filterCatalogIgnoreType = useIgnore
        this.state = when (state) {
            0 -> {
                1
            }

            1 -> {
                when (filterCatalogIgnoreType) {
                    true -> 2
                    else -> 0
                }
            }

            else -> {
                0
            }
        }

        // Stores the new state on the bound filter item and reports it to the callback.
        val listener = onStateChangedListener
        if (listener != null) {
            val newState = this.state
            // These casts throw unless the listener is a FilterStateListener whose holder is bound
            // to a FilterItem.FilterSelection.
            val stateListener = listener as FilterStateListener
            val holder = stateListener.holder
            val callback = stateListener.callback
            val tag = stateListener.tag
            (holder.item as FilterItem.FilterSelection).state = newState
            val item = holder.item as FilterItem
            val key = (holder.item as FilterItem.FilterSelection).query
            // The callback gets the item's query, or the listener's tag when query is null.
            val name = key ?: tag
            holder.absoluteAdapterPosition
            callback.onFieldChanged(item, name)
        }
        updateButton()
    }

    /**
     * State 1 shows a green plus with useIgnore or a primary checkmark without it. State 2 shows a
     * red minus even when useIgnore is off. State 0 and any other value show the unchecked box.
     */
    fun updateButton() {
        val state = state
        val color: ColorStateList
        val drawableRes: Int
        when (state) {
            0 -> {
                drawableRes = R.drawable.btn_checkbox_unchecked_app
                color = uncheckedColor
            }

            1 -> {
                color = when (useIgnore) {
                    true -> greenColor
                    else -> primaryColor
                }
                drawableRes = when (useIgnore) {
                    true -> R.drawable.btn_square_plus
                    else -> R.drawable.btn_checkbox_checked_app
                }
            }

            2 -> {
                drawableRes = R.drawable.btn_square_minus
                color = redColor
            }

            else -> {
                drawableRes = R.drawable.btn_checkbox_unchecked_app
                color = uncheckedColor
            }
        }
        this.setButtonDrawable(drawableRes)
        this.buttonTintList = color
    }

    /**
     * Declares no members; setChecked uses a listener only after casting it to
     * FilterStateListener.
     */
    interface OnStateChangedListener

}
