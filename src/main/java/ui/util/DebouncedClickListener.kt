/*
 * Ignores a click that comes within 600 ms of the previous one. Otherwise it opens the image
 * viewer on the clicked item's url at position 0. The fragment and item come from the image
 * preview listener type this object is cast to.
 */
package ui.util

import android.os.SystemClock
import android.view.View
import ru.zenvavo.ui.preview.image.ImageViewerActivity
import ui.preview.ImagePreviewListener

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        val elapsed = now - lastClickTime
        // The time is stored before the check, so rejected clicks also restart the 600 ms window.
        lastClickTime = now
        if (elapsed <= 600) {
            return // too frequent
        }

        (this as ImagePreviewListener).apply {
            fragment.requireContext()
                .startActivity(
                    ImageViewerActivity
                        .IntentFactory
                        .createIntent(
                            fragment.requireActivity(),
                            images = arrayListOf(item.url),
                            position = 0,
                            true
                        )
                )
        }
    }
}
