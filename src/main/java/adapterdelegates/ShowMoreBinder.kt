/*
 * Bind step for a ShowMoreItem button. It sets size-12 text and a background tint from the theme's
 * colorSurfaceVariant, then chooses the label from the expanded flag.
 */
package adapterdelegates

import android.content.res.ColorStateList
import app.ui.binding.ButtonItemBinding
import app.ui.search.items.SearchItem
import app.util.ThemeUtils
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

class ShowMoreBinder(val holder: AdapterDelegateViewBindingViewHolder<SearchItem.ShowMoreItem, ButtonItemBinding>)
    : Function1<List<Any?>, Unit> {
    override fun invoke(payloads: List<Any?>) {
        val binding = holder.binding

        binding.rootView.textSize = 12f

        // This is resolved against the holder's context on every bind, so the tint follows that
        // context's theme.
        val backgroundResource = ColorStateList.valueOf(
            ThemeUtils.resolveThemeAttr(holder.context, R.attr.colorSurfaceVariant)
        )

        binding.rootView.apply {
            backgroundTintList = backgroundResource
            text = "+ показать еще ${holder.item.count}"
        }

        // For example, expanded false with count 5 shows "+ показать еще 5", and expanded true
        // shows "скрыть" whatever the count.
        binding.rootView.text =
            if (holder.item.expanded) "скрыть" else
                "+ показать еще ${holder.item.count}"
    }
}
