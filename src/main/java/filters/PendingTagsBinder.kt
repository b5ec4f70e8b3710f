/*
 * Turns a label row into a rounded notice with a light blue tint: 6-dp side and 12-dp top margins,
 * 18-by-12-dp padding, and blue text with a fixed message. It only restyles the binding's root
 * TextView, so it accepts any item type. updateLayoutParams casts the root's layout params, so
 * they must be MarginLayoutParams or the call throws.
 */
package filters

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

object PendingTagsBinder :
    (AdapterDelegateScope<*, ItemLabelBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<*, ItemLabelBinding>) {
        (p1.binding.root as TextView).apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 6.dpToPxInt()
                marginEnd = 6.dpToPxInt()
                topMargin = 12.dpToPxInt()
            }
            background = p1.getDrawable(R.drawable.bg_rounded_item_5)
            // An alpha of 25 out of 255 makes the blue background much paler than the blue text.
            backgroundTintList = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.blue))
                .withAlpha(25)
            setPadding(
                18.dpToPxInt(),
                12.dpToPxInt(),
                18.dpToPxInt(),
                12.dpToPxInt()
            )
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(context.resolveThemeAttr(R.attr.blue))
            text = "Теги будут добавлены только после релиза."
        }
    }

}
