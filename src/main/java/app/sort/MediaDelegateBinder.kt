/*
 * Wires a media download row once per delegate. Click, cancel and options go to the presenter,
 * while a long press or a touch on the drag handle starts reordering through the shared
 * ItemTouchHelper. MediaItemBindAction fills the row on each bind. isFinished is the shared test
 * that the long-press listener and the bind action use to choose between active and finished
 * behaviour.
 */
package app.sort

import app.adapter.AdapterDelegateScope
import app.downloads.MediaListener
import filter.DelegateClickListener
import app.listener.ClickHandler
import app.listener.ClickListener
import app.ui.binding.DownloadItemBinding

public class MediaDelegateBinder(
    presenter: MediaListener,
    private val itemTouchHelper: androidx.recyclerview.widget.ItemTouchHelper
) : (AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>) -> Unit {
    private val presenter: MediaListener = presenter

    override fun invoke(delegate: AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>) {
        delegate.binding.apply {
            root.setOnClickListener(DelegateClickListener(2, delegate, presenter))
            buttonCancel.setOnClickListener(ClickListener(presenter, 5, delegate))
            root.setOnLongClickListener(AdapterLongClickListener(0, delegate, itemTouchHelper))
            buttonDrag.setOnTouchListener(DragTouchListener(itemTouchHelper, delegate, 0))
            buttonOptions.setOnClickListener(ClickHandler(delegate, 5, presenter))
        }
        delegate.bind(MediaItemBindAction(delegate))
    }
    companion object {
        // True when the item has no download state or its state is terminal.
        public fun isFinished(delegate: AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>): Boolean {
            // The null check short-circuits, so the !! only runs on a non-null state.
            return (delegate.item.state == null ||
                delegate.item.state!!.isTerminal())
        }
    }
}
