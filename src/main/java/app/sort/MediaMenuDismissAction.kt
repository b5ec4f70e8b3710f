/*
 * Handles a choice from a media row's popup menu. Action 0 reports the row's media to the
 * presenter as updated, and every choice dismisses the popup held in the shared reference, if one
 * is set.
 */
package app.sort

import android.widget.PopupWindow
import app.adapter.AdapterDelegateScope
import app.downloads.MediaListener
import app.ui.binding.DownloadItemBinding
import kotlin.jvm.internal.Ref

public class MediaMenuDismissAction(
    private val presenter: MediaListener,
    private val binding: AdapterDelegateScope<DownloadItem.MediaItem, DownloadItemBinding>,
    private val popupRef: Ref.ObjectRef<PopupWindow>
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        if (action == 0) {
            val item = binding.item
            presenter.onMediaUpdated(item.media)
        }
        popupRef.element?.dismiss()
    }
}
