/*
 * Maps each CollectionItem subtype to a view-binding delegate and diffs list updates off the main
 * thread through AsyncListDifferDelegationAdapter with CollectionItemDiffCallback. Three delegates
 * get fixed view types (40 for Item, 16 for Card, 17 for CardAdd); the rest are numbered
 * automatically by the delegates manager. Dragging runs through an ItemTouchHelper built from
 * DragCallback and attached when the adapter joins a RecyclerView. Accepted moves go to
 * moveListener as the target's sortOrder and the source and target iconRes values.
 */
package app.collections.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.sort.SwipeDragCallback
import app.ui.binding.BlockTitleBinding
import app.ui.binding.BookItemBinding
import app.ui.binding.CollectionCreateBinding
import app.ui.binding.CollectionHeaderBinding
import app.ui.binding.FrameBinding
import app.ui.binding.ItemButtonBinding
import app.ui.binding.ItemCollectionBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemLoadingBinding
import app.ui.binding.ItemStateErrorBinding
import app.ui.collections.ItemCallback
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView

class CollectionAdapter(
    callback: ItemCallback,
    attachmentListener: EditTextFormattingView.Callback?,
    moveListener: ((Int, Int, Int) -> Unit)?,
) : AsyncListDifferDelegationAdapter<CollectionItem>(CollectionItemDiffCallback()) {
    /**
     * If moveListener is null, onMove still accepts moves but no one is notified.
     */
    private val dragCallback by lazy { DragCallback(moveListener) }
    /**
     * First read during init, where ClickListenerBinder receives it, so this same instance exists
     * before onAttachedToRecyclerView attaches it.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(dragCallback) }

    init {
        // Fixed types let DragCallback name 16 in its allowed list; later delegates added without
        // a type get the next free number, which skips any type already taken.
        delegatesManager.addDelegate(
            40,
            adapterDelegateViewBinding<CollectionItem.Item, CollectionItem, ItemCollectionBinding>(
                CardBindingFactory,
                block = CardItemInitializer(callback),
                layoutInflater = ListParentInflater,
            )
        )
        // View type 16 is the only one the drag callback moves.
        delegatesManager.addDelegate(
            16,
            adapterDelegateViewBinding<CollectionItem.Card, CollectionItem, BookItemBinding>(
                CollectionCardViewHolderCreator,
                CardItemMatcher(),
                block = ClickListenerBinder(callback, itemTouchHelper),
            )
        )
        // Type 17 is not in DragCallback's allowed list, so cards cannot be dropped onto the add
        // tile.
        delegatesManager.addDelegate(
            17,
            adapterDelegateViewBinding<CollectionItem.CardAdd, CollectionItem, FrameBinding>(
                AddCardViewHolderCreator,
                block = CardClickBinder(callback),
            )
        )

        // A matcher argument replaces the default instance check, and the manager asks delegates
        // in ascending view-type order and takes the first match, so a matcher that accepts other
        // subtypes would shadow delegates checked after it.
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Details, CollectionItem, CollectionCreateBinding>(
            CollectionHeaderViewHolderCreator,
            TypeItemMatcher(),
            block = CollectionFormatBinder(callback, attachmentListener),
        ))
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.EditingBlockTitle, CollectionItem, BlockTitleBinding>(
            CollectionBlockTitleInflater,
            FooterItemMatcher(),
            block = EditTextBinder(callback),
        ))
        // No matcher here, so this delegate takes every ExtendedCard.
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.ExtendedCard, CollectionItem, CollectionHeaderBinding>(
            CollectionHeaderInflater,
            block = HeaderBinding,
        ))
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.EmptyState, CollectionItem, ItemButtonBinding>(
            ButtonViewFactory,
            block = CollectionButtonBinder(callback),
        ))
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.BlockTitle, CollectionItem, ItemLabelBinding>(
            ViewFactory2,
            block = TextItemDelegate,
        ))
        // Loading and Divider rows bind nothing; their inflated layouts are shown as they are.
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Loading, CollectionItem, ItemLoadingBinding>(
            ViewBindingFactory,
            block = EmptyBindingAction,
        ))
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Divider, CollectionItem, ItemStateErrorBinding>(
            SectionViewFactory,
            block = EmptyAction,
        ))
        // BlockTitle, Label and Placeholder share ViewFactory2's layout but hold separate view
        // types, so a holder styled by one binder is never recycled into another.
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Label, CollectionItem, ItemLabelBinding>(
            ViewFactory2,
            ItemPredicate,
            block = HeaderDelegateBinding,
        ))
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Placeholder, CollectionItem, ItemLabelBinding>(
            ViewFactory2,
            NoticeItemMatcher(),
            block = NoticeDelegateBinder,
        ))
        // The trailing row while a further page loads.
        delegatesManager.addDelegate(adapterDelegateViewBinding<CollectionItem.Spacer, CollectionItem, ItemLoadingBinding>(
            ViewBindingFactory,
            DividerItemMatcher(),
        ) {})
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Attaching to a different RecyclerView first detaches the helper from the previous one.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    // Reports a move only when a card is dragged over a card of the same group.
    inner class DragCallback(
        private val callback: ((Int, Int, Int) -> Unit)?
    ) : SwipeDragCallback(this@CollectionAdapter, 15, intArrayOf(16), null) {
        /**
         * iconRes of the last target a move was reported for, or -1 before any in the current
         * drag; it stops repeated reports while the card stays over one target.
         */
        var lastPosition = -1

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Resetting after each drag ensures the next drag reports its first target even if it
            // matches the last one.
            lastPosition = -1
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // When the superclass exposes an allowed-type list, both the dragged and the target
            // holder must be in it.
            val allowedTypes = allowedViewTypes
            if (allowedTypes != null && (!allowedTypes.contains(viewHolder.itemViewType) || !allowedTypes.contains(
                    target.itemViewType
                ))
            ) return false

            // Holders of another class or items other than Card are refused, so the casts below
            // cannot fail.
            if (target !is AdapterDelegateViewBindingViewHolder<*, *>) return false
            if (target.item !is CollectionItem.Card) return false
            if (viewHolder !is AdapterDelegateViewBindingViewHolder<*, *>) return false
            if (viewHolder.item !is CollectionItem.Card) return false

            val targetCard = target.item as CollectionItem.Card
            val sourceCard = viewHolder.item as CollectionItem.Card

            // A different sortOrder refuses the move, keeping cards among those sharing one
            // sortOrder.
            if (targetCard.sortOrder != sourceCard.sortOrder) return false
            val position = targetCard.iconRes

            // Example: hovering over targets with iconRes 3, 3, 4 reports (sortOrder, source
            // iconRes, 3), returns false for the repeated 3, then reports 4.
            return if (lastPosition != position) {
                lastPosition = position
                callback?.invoke(targetCard.sortOrder, sourceCard.iconRes, targetCard.iconRes)
                true
            } else false
        }
    }
}
