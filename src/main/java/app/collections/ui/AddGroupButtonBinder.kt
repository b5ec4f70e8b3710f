/*
 * Styles the add-group button in code on every bind: full width, 42dp tall, 8dp side margins, 16dp
 * top and 10dp bottom margins, a plus icon, the add_group text, semibold 14sp type and
 * theme-resolved border and fill colours. The payloads list is ignored, so each call resets every
 * property and replaces the layout params with a new object. Zero insets and a null state-list
 * animator drop the default vertical inset and state-driven animation.
 */
package app.collections.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.ItemButtonBinding
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class AddGroupButtonBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.EmptyState, ItemButtonBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val button = holder.binding.root
        button.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPxInt(42)
        ).apply {
            marginStart = dpToPxInt(8)
            marginEnd = dpToPxInt(8)
            topMargin = dpToPxInt(16)
            bottomMargin = dpToPxInt(10)
        }
        button.insetTop = 0
        button.insetBottom = 0
        button.stateListAnimator = null
        button.typeface = ResourcesCompat.getFont(button.context, R.font.open_sans_semibold)
        button.strokeColor = ColorStateList.valueOf(button.context.resolveThemeAttr(R.attr.colorInputBorder))
        // Integer division halves the pixel width and rounds down, so a device with 3px per dp
        // gets a 1px stroke.
        button.strokeWidth = dpToPxInt(1) / 2
        button.setBackgroundColor(button.context.resolveThemeAttr(R.attr.colorBackgroundFill3))
        button.setIconResource(R.drawable.ic_plus)
        button.iconSize = dpToPxInt(15)
        button.iconPadding = dpToPxInt(8)
        button.text = holder.getString(R.string.add_group)
        button.cornerRadius = dpToPxInt(6)
        button.textSize = 14f
    }
}
