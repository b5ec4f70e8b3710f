/*
 * Diffs lists of DownloadItem off the main thread and hands each item kind to its own view-binding
 * delegate: media rows under view type 12, plus placeholder search rows, headers, separators and
 * title labels. Media rows can be reordered by dragging through an ItemTouchHelper. Its callback
 * accepts a move only between allowed row types and onto a media row whose state is present and
 * not terminal. After moving the row in the adapter it reports the shifted positions to the
 * optional moveInQueue function. The helper is created on first access, which happens while the
 * media delegate is being registered in init.
 */
package app.sort

import app.recycler.moveItem
import app.ui.binding.SearchItemBinding
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.ItemLabelBinding
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import app.downloads.DownloadsFragment
import app.downloads.MoveInQueue
import app.ui.binding.DownloadItemBinding
import app.ui.binding.ItemHeaderBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

class DownloadAdapter(
    callback: DownloadsFragment,
    moveInQueue: MoveInQueue?,
) : AsyncListDifferDelegationAdapter<DownloadItem>(DownloadDiffCallback()) {

    /**
     * Only vertical drags are allowed, and only view type 12 is listed, so only media rows take
     * part in reordering.
     */
    inner class DragCallback(moveInQueue: ((Int, Int) -> Unit)?) : SwipeDragCallback(
        adapter = this@DownloadAdapter,
        dragDirs = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        allowedViewTypes = intArrayOf(12),
        onMoved = moveInQueue,
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val allowedTypes = allowedViewTypes
            // Both the dragged row and the target must be of an allowed type; when
            // allowedViewTypes is null this check is skipped entirely.
            if (allowedTypes != null && (!allowedTypes.contains(viewHolder.itemViewType) || !allowedTypes.contains(target.itemViewType))) {
                return false
            }

            // The media state check applies only to targets built by the DSL delegates; any other
            // holder goes straight to the move.
            if (target is AdapterDelegateViewBindingViewHolder<*, *>) {
                val item = target.item
                if (item is DownloadItem.MediaItem) {
                    // A media target with no state refuses the move, just as a terminal state
                    // does, so finished or unknown rows act as fixed points.
                    val state = item.state ?: return false
                    if (state.isTerminal) {
                        return false
                    }
                }
            }
            // The adapter list is reordered first; the queue callback is told only after that.
            this@DownloadAdapter.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
            // Reported indexes are the holders' adapter positions at this moment minus one:
            // holders at positions 3 and 5 are reported as (2, 4).
            onMoved?.invoke(
                viewHolder.absoluteAdapterPosition - 1,
                target.absoluteAdapterPosition - 1,
            )
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps dragging
            // from the new slot.
            return true
        }
    }
    /**
     * Lazy, but first read during init through itemTouchHelper, so moveInQueue is captured when
     * the adapter is built.
     */
    private val dragCallback by lazy { DragCallback(moveInQueue) }
    /**
     * The same helper instance goes to the media binder, which can start drags from a row.
     */
    val itemTouchHelper by lazy { ItemTouchHelper(dragCallback) }

    init {
        // 12 is the view type of media items, the only ones that can be dragged
        delegatesManager.addDelegate(
            12,
            adapterDelegateViewBinding<DownloadItem.MediaItem, DownloadItem, DownloadItemBinding>(
                DownloadItemInflater,
                { item, _, _ -> item is DownloadItem.MediaItem },
                ParentViewInflater,
                MediaDelegateBinder(callback, itemTouchHelper),
            ),
        )
        // Registered without an explicit view type, so the delegates manager assigns one; these
        // rows can never match the allowed type 12.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<DownloadItem.PlaceholderItem, DownloadItem, SearchItemBinding>(
                SearchInflater(),
                PlaceholderItemTypePredicate(),
                PlaceholderItemParentFactory(),
                SearchItemBinder(callback),
            ),
        )
        // Headers are bound by DelegateRegistrar, which adjusts the padding based on the header's
        // count.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<DownloadItem.HeaderItem, DownloadItem, ItemHeaderBinding>(
                ItemBindingInflater,
                { item, _, _ -> item is DownloadItem.HeaderItem },
                ViewGroupInflater,
                DelegateRegistrar,
            ),
        )
        // Separator rows use a loading-state layout and a binder that sets no data.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<DownloadItem.SeparatorItem, DownloadItem, ItemStateLoadingBinding>(
                MediaInflater(),
                SeparatorItemTypePredicate(),
                SeparatorItemParentFactory(),
                EmptyDelegateBinder(),
            ),
        )
        // Title labels use their own inflater, type check and binder.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<DownloadItem.TitleItem, DownloadItem, ItemLabelBinding>(
                TextItemInflater(),
                TextItemTypePredicate(),
                TextItemParentFactory(),
                TextItemDelegate(),
            ),
        )
    }
}
