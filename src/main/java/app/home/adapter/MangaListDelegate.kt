/*
 * Configures a points-section view holder when it is created. It builds a nested async-diff
 * adapter from one view-binding delegate, sets up the recycler and restyles the header, add button
 * and more icon. It registers HeaderBinder last, and HeaderBinder fills that adapter on each bind.
 * Each holder gets its own nested adapter, shared only with its HeaderBinder.
 */
package app.home.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.util.animateOnTouch
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import home.HomeCallback
import home.HomeFragment
import home.items.HomeItem
import ru.zenvavo.ui.widgets.LibLinearLayoutManager
import ru.mangalib.lite.R
import app.ui.binding.ItemSectionBinding

class MangaListDelegate(fragment: HomeCallback) :
    Function1<
            AdapterDelegateViewBindingViewHolder<HomeItem.PointsItem, ItemSectionBinding>, Unit
            > {
    private val callback: HomeCallback = fragment

    override fun invoke(delegate: AdapterDelegateViewBindingViewHolder<HomeItem.PointsItem, ItemSectionBinding>) {
        // The single delegate is built from HistoryItemViewFactory, ReaderItemPredicate,
        // FragmentHostFactoryI and a DownloadItemDelegateBinder holding the same callback.
        val adapter = AsyncListDifferDelegationAdapter<HomeItem>(
            ItemDiffCallback(),
            adapterDelegateViewBinding(
                HistoryItemViewFactory,
                ReaderItemPredicate,
                FragmentHostFactoryI,
                DownloadItemDelegateBinder(callback)
            )
        )
        with(delegate.binding) {
            recyclerView.apply {
                layoutManager = LibLinearLayoutManager(delegate.context, 4)
                // A fixed size lets the list skip re-measuring itself when adapter content
                // changes. A null item animator applies item updates without animation.
                setHasFixedSize(true)
                itemAnimator = null
                this.adapter = adapter
            }

            buttonAdd.apply {
                // The button's params are read as ConstraintLayout params. Clearing startToEnd and
                // tying endToEnd to the parent pins the button to the parent's end, 8 dp below its
                // top anchor.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    startToEnd = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = 8.dpToPxInt()
                }

                setPadding(12.dpToPxInt(), paddingTop, 12.dpToPxInt(), paddingBottom)
                // The button becomes text-only, with horizontal padding of 12 dp. Its click, set
                // below, asks the callback to confirm clearing history.
                text = delegate.getString(R.string.clear)
                icon = null
                animateOnTouch(0.98F)
            }

            imageViewMore.apply {
                // The params are changed in place and assigned back so the view requests a new
                // layout at 13 dp square.
                layoutParams = layoutParams.apply {
                    width = 13.dpToPxInt()
                    height = 13.dpToPxInt()
                }

                isVisible = true
            }

            textViewTitle.textSize = 18.0F

            // Only the top padding changes, to 10 dp, and the bottom is zeroed. The left and right
            // paddings keep their values.
            layoutHeader.setPadding(
                layoutHeader.paddingLeft,
                10.dpToPxInt(),
                layoutHeader.paddingRight,
                0
            )

            recyclerView.setPadding(4.dpToPxInt(), 12.dpToPxInt(), 4.dpToPxInt(), 12.dpToPxInt())
            // HeaderBinder replaces or clears this listener on each bind, depending on whether the
            // section has more.
            layoutHeader.setOnClickListener(ItemClickListener(callback, 0))
            buttonAdd.setOnClickListener { callback.confirmClearHistory() }
        }
        // Registered after the views and adapter exist, so every bind runs HeaderBinder with this
        // holder's adapter.
        delegate.bind(HeaderBinder(delegate, adapter, callback))
    }
}
