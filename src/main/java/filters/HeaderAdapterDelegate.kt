/*
 * Styles a header row once, when its holder is created. It sets 12-dp side padding and keeps the
 * vertical padding, uses the theme foreground and text colors, and makes the text 18 sp, semibold
 * and centred vertically. The cast requires the root to be a TextView. HeaderTextBinder sets the
 * text on each bind.
 */
package filters

import android.view.Gravity
import android.widget.TextView
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding
import androidx.core.content.res.ResourcesCompat
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

object HeaderAdapterDelegate :
    (AdapterDelegateScope<FilterItem.GenresHeader, ItemLabelBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<FilterItem.GenresHeader, ItemLabelBinding>) {
        p1.binding.root.setPadding(
            12.dpToPxInt(),
            p1.binding.root.paddingTop,
            12.dpToPxInt(),
            p1.binding.root.paddingBottom
        )
        val colorForeground = p1.context.resolveThemeAttr(R.attr.colorForeground)
        (p1.binding.root as TextView).apply {
            setBackgroundColor(colorForeground)
            setTextColor(context.resolveThemeAttr(R.attr.textColor))
            textSize = 18f
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
            gravity = Gravity.CENTER_VERTICAL
        }
        p1.bind(HeaderTextBinder(p1))
    }

}
