/*
 * Shows the chapter list through four view-binding delegates, one per row kind, fed by an async
 * differ that uses ListItemDiffCallback. It keeps the last list passed to setItems so the order
 * can be flipped later without the caller resubmitting.
 */
package app.ui.chapters

import app.ui.BaseFragment
import app.ui.binding.ChapterItemBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.LoadingItemBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.chapters.ChapterItem
import preview.ChapterActionCallback

class ChapterListAdapter(
    lifecycleOwner: BaseFragment<*>,
    callback: ChapterActionCallback
) : AsyncListDifferDelegationAdapter<ChapterItem>(
    ListItemDiffCallback(),
    adapterDelegateViewBinding<ChapterItem.ChapterEntry, ChapterItem, ChapterItemBinding>(
            ChapterInflater2,
            ChapterItemPredicate(),
            ChapterInflater,
            ChapterItemDelegate(lifecycleOwner, callback)
        ),
        adapterDelegateViewBinding<ChapterItem, ChapterItem, ChapterItemBinding>(
            ChapterBindingFactory,
            BranchItemPredicate2(),
            ParentInflater,
            ChapterDelegateBinding(lifecycleOwner, callback)
        ),
        adapterDelegateViewBinding<ChapterItem.TextEntry, ChapterItem, ItemLabelBinding>(
            InflaterParentBinder,
            ChapterItemPredicate2(),
            ParentLayoutInflater,
            HeaderDelegateInit
        ),
        adapterDelegateViewBinding<ChapterItem.Divider, ChapterItem, LoadingItemBinding>(
            ProgressItemBinder,
            { item, _, _ -> item is ChapterItem.Divider },
            ParentFragmentInflater,
            BranchDelegateInit
        )
) {

    /** True while the rows are shown in the opposite order of the list given to setItems. */
    var reversed = false
        // Changed only by reverseList; setItems reads it but never toggles it.
        private set

    // Last list from setItems in its given order; reverseList always rebuilds the shown rows from
    // this, never from the reversed copy.
    private var sourceItems: List<ChapterItem>? = null

    override fun setItems(items: List<ChapterItem>?) {
        sourceItems = items
        // asReversed gives a view over the caller's list, and toList copies it so the differ gets
        // its own list; for example, [A, B, C] is shown as [C, B, A].
        super.setItems(if (reversed) items?.asReversed()?.toList() else items)
    }

    /** Flips the order of the rows (the sort button). */
    fun reverseList() {
        reversed = !reversed
        // Before any setItems, sourceItems is null, so the shown list is set to null.
        super.setItems(if (reversed) sourceItems?.asReversed()?.toList() else sourceItems)
    }
}
