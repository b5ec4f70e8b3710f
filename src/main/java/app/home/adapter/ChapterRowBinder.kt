/*
 * Sets up a latest-updated chapter row once per created holder. The chapter line and the whole row
 * get separate click listeners, and the chapter line animates between two theme colors on touch.
 * The row background takes the theme foreground color, and ChapterDetailsBinder is registered to
 * fill the data on every bind.
 */
package app.home.adapter

import app.ui.binding.ItemLatestUpdatedBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.ChapterItem
import ru.mangalib.lite.R

class ChapterRowBinder(
    val callback: HomeCallback,
) : Function1<AdapterDelegateViewBindingViewHolder<ChapterItem, ItemLatestUpdatedBinding>, Unit> {

    override fun invoke(viewHolder: AdapterDelegateViewBindingViewHolder<ChapterItem, ItemLatestUpdatedBinding>) {
        val binding = viewHolder.binding
        // Any non-zero type sends DelegateClickListener down its chapter branch, which reads the
        // holder's item as a ChapterItem.
        binding.chapterText.setOnClickListener(
            DelegateClickListener(1, viewHolder, callback),
        )
        binding.rootView.setOnClickListener(ActionClickListener(2, viewHolder, callback))
        ViewEffects.animateOnTouchColor(
            target = binding.chapterText,
            colorFrom = ThemeUtils.resolveThemeAttr(viewHolder.context, R.attr.textColor),
            colorTo = ThemeUtils.resolveThemeAttr(
                viewHolder.context,
                android.R.attr.textColorPrimary,
            ),
        )
        binding.rootView.setBackgroundColor(
            ThemeUtils.resolveThemeAttr(viewHolder.context, R.attr.colorForeground),
        )
        viewHolder.bind(ChapterDetailsBinder(viewHolder))
    }
}
