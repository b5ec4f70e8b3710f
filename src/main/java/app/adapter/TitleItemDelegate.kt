/*
 * Styles a label row once, when its holder is created, then registers TitleItemBinder to set the
 * text on each bind.
 */
package app.adapter

import android.content.res.ColorStateList
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

object TitleItemDelegate : (AdapterDelegateViewBindingViewHolder<FriendsItem.Label, ItemLabelBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<FriendsItem.Label, ItemLabelBinding>) {
        val binding = scope.binding
        // 130 dp is converted to pixels for the current screen density before being used as the
        // minimum height.
        binding.root.minHeight = ViewEffects.dpToPxInt(130)
        val background = scope.getDrawable(R.drawable.bg_rounded_item_6)
        binding.root.background = background
        // The rounded background is tinted with the theme's colorForeground, resolved from the
        // holder's context.
        binding.root.backgroundTintList = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(scope.context, R.attr.colorForeground)
        )
        scope.bind(TitleItemBinder(scope))
    }
}
