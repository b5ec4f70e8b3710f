/*
 * Starts an ItemTouchHelper drag as soon as a finger touches the handle view, without waiting for
 * a long press. Type 0 first casts the row to the media item binding, and any other type passes
 * the row as it is.
 */
package app.sort

import android.view.MotionEvent
import android.view.View
import app.adapter.AdapterDelegateScope

public class DragTouchListener(
    private val itemTouchHelper: androidx.recyclerview.widget.ItemTouchHelper,
    private val binding: AdapterDelegateScope<*, *>,
    private val type: Int
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (type) {
            0 -> {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    @Suppress("UNCHECKED_CAST")
                    itemTouchHelper.startDrag(binding as AdapterDelegateScope<DownloadItem.MediaItem, app.ui.binding.DownloadItemBinding>)
                }
                // Returns false, so the touch event is not consumed.
                false
            }
            else -> {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(binding)
                }
                false
            }
        }
    }
}
