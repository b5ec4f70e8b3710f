/*
 * Links the image zoomer's swipe events to the viewer activity: swipe progress fades the overlay,
 * and dismissal finishes the activity.
 */
package app.ui.animation

import android.widget.ImageView
import ru.zenvavo.ui.preview.image.ImageViewerActivity

class ImageViewerCallbacks(private val activity: ImageViewerActivity) : ImageZoomer.Listener {

    override fun onSwipeStarted(imageView: ImageView) {}

    override fun onSwipeCancelled(imageView: ImageView) {}

    override fun onSwipeProgress(imageView: ImageView, value: Float) {
        // The overlay fades as the swipe goes on; progress 0.25 gives alpha 0.75 and progress 1
        // makes it fully transparent.
        activity.setOverlayAlpha(alpha = 1 - value)
    }

    override fun onDismissed(imageView: ImageView) {
        activity.finish()
    }
}
