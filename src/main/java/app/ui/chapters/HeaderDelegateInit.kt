/*
 * Styles TextEntry label rows on each bind: it widens the padding, centers and sizes the text, and
 * fills it from a string resource or plain text.
 */
package app.ui.chapters

import android.view.Gravity
import app.ui.binding.ItemLabelBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.chapters.ChapterItem
import app.util.ViewEffects

internal object HeaderDelegateInit : (a9.a_2<ChapterItem.TextEntry, ItemLabelBinding>) -> Unit by { holder ->
    holder.bind {
        with(holder.binding) {
            val topPadding = ViewEffects.dpToPxInt(42)
            val leftPadding = ViewEffects.dpToPxInt(12)
            val rightPadding = ViewEffects.dpToPxInt(12)
            // Sets 42 dp on top and 12 dp on each side; the bottom padding from the layout is
            // kept.
            root.setPadding(leftPadding, topPadding, rightPadding, root.paddingBottom)
            textView.apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // A bare float here is in sp, so the label follows the font scale; the line
                // spacing adds nothing and multiplies line height by 1.3.
                textSize = 13f
                setLineSpacing(0f, 1.3f)
                // A string resource, when given, takes precedence over the plain text
                text = if (holder.item.count != null) holder.getString(holder.item.count!!) else holder.item.text
            }
        }
    }
}
