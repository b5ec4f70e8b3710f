/*
 * Styles a BlockTitle row in code on each bind: theme-resolved fill and text colours, the item's
 * title, 12dp horizontal and 8dp vertical padding, semibold 16sp text, a 6dp bottom margin and
 * vertical centring. Payloads are ignored, so every bind resets all of these.
 */
package app.collections.ui

import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.ItemLabelBinding
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class TextItemBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<CollectionItem.BlockTitle, ItemLabelBinding>,
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        val textView = holder.binding.root
        textView.setBackgroundColor(textView.context.resolveThemeAttr(R.attr.colorBackgroundFill4))
        textView.setTextColor(textView.context.resolveThemeAttr(R.attr.textColor))
        textView.text = holder.item.title
        textView.setPadding(dpToPxInt(12), dpToPxInt(8), dpToPxInt(12), dpToPxInt(8))
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.open_sans_semibold)
        textView.textSize = 16f
        (textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The cast above throws unless the inflated view already has margin-capable params;
            // reassigning the same object below makes the view request a layout so the new margin
            // applies.
            bottomMargin = dpToPxInt(6)
            textView.layoutParams = this
        }
        textView.gravity = Gravity.CENTER_VERTICAL
    }
}
