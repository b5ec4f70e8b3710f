/*
 * Handles a long press on a list row in one of two modes chosen by type. With 0, data is an
 * ItemTouchHelper, and it starts dragging the media row unless that row's download is finished.
 * With any other value, data is a DetailsPresenter, and it receives the filter item's value.
 */
package app.sort

import android.view.View
import app.adapter.AdapterDelegateScope
import app.details.DetailsPresenter
import app.ui.binding.DownloadItemBinding
import ru.zenvavo.ui.preview.details.adapter.DetailsItem

public class AdapterLongClickListener(
    private val type: Int,
    private val binding: AdapterDelegateScope<*, *>,
    private val data: Any
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return when (type) {
            0 -> {
                val helper = data as androidx.recyclerview.widget.ItemTouchHelper
                @Suppress("UNCHECKED_CAST")
                val mediaBinding = binding as AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>
                if (!MediaDelegateBinder.isFinished(mediaBinding)) {
                    helper.startDrag(mediaBinding)
                    true
                } else false
            }
            else -> {
                val presenter = data as DetailsPresenter
                presenter.onItemLongClick((binding.item as DetailsItem.FilterItem).value)
                // Always false, so the press is never consumed here.
                false
            }
        }
    }
}
