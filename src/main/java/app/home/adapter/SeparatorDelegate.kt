/*
 * Sets up a section-header view holder once at creation: it hides the more icon, paints the row
 * with the theme's colorForeground and registers ChapterTextBinder to set the title on each bind.
 */
package app.home.adapter

import androidx.core.view.isGone
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.HomeItem
import ru.mangalib.lite.R
import ru.mangalib.lite.databinding.ChapterTextItemBinding

object SeparatorDelegate :
    Function1<AdapterDelegateViewBindingViewHolder<HomeItem.SectionHeader, ChapterTextItemBinding>, Unit> {
    override fun invoke(
        p1: AdapterDelegateViewBindingViewHolder<HomeItem.SectionHeader, ChapterTextItemBinding>
    ) = with(p1.binding) {
        imageViewMore.isGone = true
        // The color is resolved through the holder's context, so it follows that context's theme.
        val color = p1.context.resolveThemeAttr(R.attr.colorForeground)
        root.setBackgroundColor(color)
        p1.bind(ChapterTextBinder(p1))
    }
}
