/*
 * Sets up a label row for a TitleItem adapter delegate: it centres and sizes the text, pads and
 * colours the root, and then hands a SubtitleBinder to the scope's bind.
 */
package app.reader.comments

import android.view.Gravity
import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.mangalib.lite.R

@Suppress("UNCHECKED_CAST")
object ItemDelegateInit : (AdapterDelegateScope<ReaderItem.TitleItem, ItemLabelBinding>) -> Unit {
    override fun invoke(p1: AdapterDelegateScope<ReaderItem.TitleItem, ItemLabelBinding>) {
        val binding = p1.binding
        binding.textView.gravity = Gravity.CENTER_HORIZONTAL
        binding.textView.textSize = 13f
        // Vertical padding is 49 and horizontal padding is 16, each passed through dpToPxInt
        // before setPadding receives them in left, top, right, bottom order.
        val topPadding = ViewEffects.dpToPxInt(49)
        val bottomPadding = ViewEffects.dpToPxInt(49)

        val leftPadding = ViewEffects.dpToPxInt(16)
        val rightPadding = ViewEffects.dpToPxInt(16)
        binding.root.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        // The background comes from the theme's colorForeground attribute, resolved against the
        // scope's context.
        binding.root.setBackgroundColor(ThemeUtils.resolveThemeAttr(p1.context, R.attr.colorForeground))
        p1.bind(SubtitleBinder(p1))
    }
}
