/*
 * Reshapes a collection card: it attaches the open-collection click, sets the card to 260 by 188
 * before dpToPxInt, pads the three stat rows, and lays out three cover frames of 86 by 118. The
 * middle and right frames drop by an 18 top margin, and the left and right frames are shifted
 * sideways by 60 in opposite directions. Text and images come later from a MangaInfoBinder
 * registered through holder.bind.
 */
package app.home.adapter

import android.view.ViewGroup
import app.ui.binding.ItemCollectionBinding
import app.util.dpToPx
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.CollectionItem

/**
 * Sets up a collection card: click listener, card size, paddings and the three cover frames.
 */
internal class HistoryItemBinder(
    private val callback: HomeCallback,
) : (AdapterDelegateViewBindingViewHolder<CollectionItem, ItemCollectionBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CollectionItem, ItemCollectionBinding>): Unit = with(holder.binding) {
        root.setOnClickListener(ViewClickListener(0, holder, callback))
        root.apply {
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout with the changed size.
            layoutParams = layoutParams.apply {
                val w = dpToPxInt(130 * 2)
                val h = dpToPxInt(94 * 2)
                width = w
                height = h
            }
        }
        textView.apply {
            textSize = 15F
        }
        
        val scaledPaddingSmall = dpToPxInt(1 * 2)
        val scaledPaddingMed = dpToPxInt(4 * 2)
        linearLayoutViews.setPadding(scaledPaddingMed, scaledPaddingSmall, scaledPaddingMed, scaledPaddingSmall)
        linearLayoutFavorites.setPadding(scaledPaddingMed, scaledPaddingSmall, scaledPaddingMed, scaledPaddingSmall)
        linearLayoutStats.setPadding(scaledPaddingMed, scaledPaddingSmall, scaledPaddingMed, scaledPaddingSmall)

        frameLayout.apply {
            layoutParams = layoutParams.apply {
                // MATCH_PARENT lets the frame stack fill the card's fixed height.
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        val scaledCardW = dpToPxInt(86)
        val scaledCardH = dpToPxInt(118)
        val scaledSpace = dpToPxInt(18)

        frameLayout1.apply {
            translationX = -(30 * 2F).dpToPx()
            translationY = (8F).dpToPx()
            layoutParams = layoutParams.apply {
                width = scaledCardW
                height = scaledCardH
            }
        }
        frameLayout2.apply {
            // This cast throws ClassCastException unless the parent supplies margin-capable
            // params; frameLayout1 avoids the cast because it sets no margin.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = scaledCardW
                height = scaledCardH
                topMargin = scaledSpace
            }
        }
        frameLayout3.apply {
            translationX = (30 * 2F).dpToPx()
            translationY = (10 * 2F).dpToPx()
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = scaledCardW
                height = scaledCardH
                topMargin = scaledSpace
            }
        }
        holder.bind(MangaInfoBinder(holder))
    }
}
