/*
 * Binds a points section on each bind: header tappability, add button and title visibility, and
 * the nested list's content. The adapter is the one MangaListDelegate built for this same holder,
 * so each bind replaces that adapter's items.
 */
package app.home.adapter

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.HomeCallback
import home.items.HomeItem
import app.ui.binding.ItemSectionBinding

class HeaderBinder(
    private val delegate: AdapterDelegateViewBindingViewHolder<HomeItem.PointsItem, ItemSectionBinding>,
    private val adapter: AsyncListDifferDelegationAdapter<HomeItem>,
    private val callback: HomeCallback
) : Function1<List<Any>, Unit> {
    override fun invoke(p1: List<Any>) = with(delegate.binding) {
        val item = delegate.item
        // Only sections flagged with more get the touch animation and an ItemActionListener of
        // kind 1. Otherwise the touch and click handlers are cleared and clicking is turned off,
        // because a recycled holder may still carry them from an earlier item.
        if(item.items.more) {
            layoutHeader.animateOnTouch(alpha = 0.78F)
            layoutHeader.setOnClickListener(ItemActionListener(1, delegate, callback))
        } else {
            layoutHeader.setOnTouchListener(null)
            layoutHeader.setOnClickListener(null)
            layoutHeader.isClickable = false
        }
        val hasMore = item.hasMore
        buttonAdd.isGone = hasMore
        textViewTitle.apply {
            isVisible = item.items.title != null
            text = item.items.title
        }
        adapter.items = item.items.items
        // A payload whose first element is 1 posts a scroll of the nested list back to position 0,
        // so it runs after this bind returns.
        if (p1.firstOrNull() == 1) {
            recyclerView.post(ScrollRunnable(delegate, 0))
        }
    }

}
