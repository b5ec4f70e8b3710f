/*
 * Styles a label row as a notice and takes nothing from holder.item. It sets the margins, a
 * rounded background tinted with the theme's blue attribute, the padding, the text color and a
 * fixed string resource.
 */
package app.collections.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

public object UnsupportedContentBinder : Function1<AdapterDelegateViewBindingViewHolder<CollectionItem.Label, ItemLabelBinding>,Unit> {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CollectionItem.Label, ItemLabelBinding>) {
        val binding = holder.binding
        val item = binding.root
        val params = item.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The same value of 12 sets both start and end margins and the horizontal padding, while
        // the vertical padding uses 14.
        val horizontalInset = 12
        params.setMarginStart(ViewEffects.dpToPxInt(horizontalInset))
        params.setMarginEnd(ViewEffects.dpToPxInt(horizontalInset))
        item.setLayoutParams(params)
        item.setBackground(holder.getDrawable(R.drawable.bg_rounded_item_5))
        // withAlpha(25) replaces the color's alpha with 25 out of 255, about 10% opacity, so the
        // tint is a faint wash of the same blue used for the text.
        item.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(item.getContext(), R.attr.blue)).withAlpha(25))
        item.setPadding(
            ViewEffects.dpToPxInt(horizontalInset),
            ViewEffects.dpToPxInt(14),
            ViewEffects.dpToPxInt(horizontalInset),
            ViewEffects.dpToPxInt(14)
        )
        item.setTextColor(ThemeUtils.resolveThemeAttr(item.getContext(), R.attr.blue))
        item.setText(holder.getString(R.string.content_is_not_supported_desc))
    }
}
