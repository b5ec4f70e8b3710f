package app.ui.animation

import android.widget.ImageView

/**
 * Zoom and swipe-to-dismiss state of a full-screen image: what a swipe reports to [listener], the
 * action run on a single tap, and the timing and scale the owner configures.
 */
abstract class ImageZoomer {

    interface Listener {
        fun onSwipeStarted(imageView: ImageView)
        fun onSwipeCancelled(imageView: ImageView)
        fun onSwipeProgress(imageView: ImageView, value: Float)
        fun onDismissed(imageView: ImageView)
    }

    var listener: Listener? = null
    var updateAction: (() -> Unit)? = null
    var animationDuration = 300L
    /** The scale the image grows to while it is dismissed. */
    var scaleFactor = 1f
    var isAnimating = false
    var isScaleAnimating = false
    var currentScale = 1f

    abstract fun zoomTo(scale: Float, minScale: Float, maxScale: Float)

    abstract fun reset()
}
