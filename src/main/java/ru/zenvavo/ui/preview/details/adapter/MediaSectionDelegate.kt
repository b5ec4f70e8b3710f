/*
 * Builds a section row that holds its own horizontally scrolling list of details items. On view
 * holder creation it makes a dedicated AsyncListDifferDelegationAdapter whose four child delegates
 * are picked by matcher. It installs that adapter with a custom layout manager, a touch
 * interceptor and a scroll listener that fades the arrow buttons. The bind step sizes margins and
 * padding by whether the group has a title, shows the add button for expanded groups, hands the
 * items to the inner adapter and handles payload 1.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.details.DetailsPresenter
import details.DetailsPresenterImpl
import app.home.adapter.ScrollToTopRunnable
import app.ui.adapter2.TeamBindingFactory
import app.ui.adapter2.MediaVoteBindingFactory
import app.ui.adapter2.TeamItemMatcher
import app.ui.adapter2.MediaVoteItemMatcher
import app.ui.adapter2.FilterClickListener
import app.ui.adapter2.FilterGroupMatcher
import app.ui.adapter2.FragmentBinderFactory6
import app.ui.adapter2.HeaderItemBinder
import app.ui.adapter2.TeamParentInflater
import app.ui.adapter2.MediaVoteParentInflater
import app.ui.adapter2.ParentViewInflater
import app.ui.adapter2.PreviewPersonBinder
import app.ui.adapter2.RecyclerTouchInterceptor
import app.ui.adapter2.RecyclerViewAttacher
import app.ui.adapter2.ReviewItemMatcher
import app.ui.binding.ItemSectionBinding
import app.ui.comments.ExpandClickListener
import app.util.animateOnTouch
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import androidx.transition.Fade
import filter.ClickListener
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.GroupItem

class MediaSectionDelegate(
    callback: DetailsPresenterImpl
) : (AdapterDelegateViewBindingViewHolder<GroupItem, ItemSectionBinding>) -> Unit {

    /**
     * Stored as the DetailsPresenter interface; every child delegate and listener below receives
     * it through this field.
     */
    private val callback: DetailsPresenter = callback

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<GroupItem, ItemSectionBinding>) {
        // Created once per view holder, so each section keeps its own inner adapter across
        // rebinds. Each new item list is diffed against whatever list this holder showed last,
        // from whichever group that was.
        val adapter = AsyncListDifferDelegationAdapter(
            DetailsItemDiffCallback(),
            adapterDelegateViewBinding(viewBinding = TeamBindingFactory, on = TeamItemMatcher(), block = PersonItemBinder(callback), layoutInflater = TeamParentInflater),
            adapterDelegateViewBinding(viewBinding = MediaVoteBindingFactory, on = MediaVoteItemMatcher(), block = VoteButtonsDelegate(callback), layoutInflater = MediaVoteParentInflater),
            adapterDelegateViewBinding(viewBinding = HeaderItemBinder, on = ReviewItemMatcher(), block = ClickableActionBinder(callback), layoutInflater = ParentViewInflater),
            adapterDelegateViewBinding(viewBinding = PreviewPersonBinder, on = FilterGroupMatcher(), block = ClickableItemBinder(callback), layoutInflater = FragmentBinderFactory6)
        )

        holder.binding.apply {
            recyclerView.run {
                layoutManager = MediaSectionLayoutManager(holder)
                // Declares that adapter changes do not alter the RecyclerView's own size, so
                // content updates avoid relayout of the list itself.
                setHasFixedSize(true)
                addOnItemTouchListener(
                    RecyclerTouchInterceptor(false).apply {
                        onCancel = RecyclerViewAttacher(callback)
                    }
                )
                setAdapter(adapter)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Events with no horizontal movement cannot change the horizontal scroll
                        // limits, so they are ignored.
                        if (dx == 0) return

                        // Each arrow is shown only while the list can still scroll its way
                        val item = holder.item
                        val canScrollRight = recyclerView.canScrollHorizontally(1) && item.isCollapsible
                        // The transition starts only when visibility actually flips, so continuous
                        // scrolling does not restart the fade on every frame.
                        if (holder.binding.buttonRight.isVisible != canScrollRight) {
                            // The window root is the scene root, and addTarget limits the 160 ms
                            // fade to this one button.
                            TransitionManager.beginDelayedTransition(
                                recyclerView.rootView as ViewGroup,
                                Fade().apply {
                                    duration = 160
                                    addTarget(holder.binding.buttonRight)
                                }
                            )
                            holder.binding.buttonRight.isVisible = canScrollRight
                        }

                        // canScrollHorizontally(-1) tests the start direction. When isCollapsible
                        // is false, both arrows end up hidden after any horizontal scroll.
                        val canScrollLeft = recyclerView.canScrollHorizontally(-1) && item.isCollapsible
                        if (holder.binding.buttonLeft.isVisible != canScrollLeft) {
                            TransitionManager.beginDelayedTransition(
                                recyclerView.rootView as ViewGroup,
                                Fade().apply {
                                    duration = 160
                                    addTarget(holder.binding.buttonLeft)
                                }
                            )
                            holder.binding.buttonLeft.isVisible = canScrollLeft
                        }
                    }
                })
            }

            buttonAdd.setOnClickListener(FilterClickListener(holder, callback, 2))
            buttonAdd.animateOnTouch(0.97F, 0.98F)

            buttonRight.setOnClickListener(ExpandClickListener(holder, 2))
            buttonLeft.setOnClickListener(ClickListener(holder, 2))

            // setPadding takes left, top, right, bottom: 16dp left, the inflated top, no right
            // padding and 10dp bottom.
            layoutHeader.setPadding(16.dpToPxInt, layoutHeader.paddingTop, 0, 10.dpToPxInt)
            imageViewMore.isVisible = false
            textViewTitle.textSize = 16F
        }

        holder.bind {
            val item = holder.item
            holder.binding.apply {
                root.layoutParams = (root.layoutParams as MarginLayoutParams).apply {
                    // An untitled group gets a 16dp top margin, no bottom margin and no list
                    // padding. A titled group gets 0 top, 14dp bottom, 6dp list padding and a
                    // visible header.
                    topMargin = if (item.title == null) 16.dpToPxInt else 0
                    bottomMargin = if (item.title != null) 14.dpToPxInt else 0
                }
                recyclerView.updatePadding(top = if (item.title == null) 0 else 6.dpToPxInt, bottom = if (item.title == null) 0 else 6.dpToPxInt)
                layoutHeader.isVisible = item.title != null
                textViewTitle.text = item.title

                buttonAdd.isVisible = item.isExpanded
                // Assigning items starts an asynchronous diff with DetailsItemDiffCallback, so the
                // inner list changes after this bind returns.
                adapter.items = item.items
                // it is the payload list. When its first payload is 1, ScrollToTopRunnable is
                // posted so that it runs after the pending layout pass instead of during binding.
                if (it.firstOrNull() == 1) recyclerView.post(ScrollToTopRunnable(holder, 1))
            }
        }
    }
}
