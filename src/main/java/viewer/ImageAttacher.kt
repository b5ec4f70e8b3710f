/*
 * Turns touches on one image into pinch and double-tap zoom, panning and a swipe-to-dismiss.
 * onTouch passes every event to the scale and gesture detectors first, then follows raw finger
 * positions itself. Above scale 1 a single finger pans the image inside bounds that clamp derives
 * from the scale. At scale 1 a mostly vertical move starts a swipe that moves the image and
 * reports progress to the listener; on release, dismiss or settle runs. Scale state is shared with
 * the ImageZoomer base through zoomTo and reset, and a single animator slot holds whichever
 * animation runs, each new one cancelling the last.
 */
package viewer

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.animation.ImageZoomer
import app.ui.animation.ScaleAnimationListener
import app.ui.animation.ZoomStartListener
import kotlin.math.abs

/**
 * Pinch and double-tap zoom, panning while zoomed, and a vertical swipe that dismisses the image
 * (reported to the listener as it goes) for one image of the full-screen viewer.
 */
class ImageAttacher(
    private val imageView: ImageView,
    private val container: ViewGroup,
) : ImageZoomer(), View.OnTouchListener {

    /**
     * True from the first vertical-leaning move at scale 1 until the finger lifts; while set,
     * moves shift the image vertically instead of panning.
     */
    private var swiping = false
    /**
     * Screen coordinates of the previous event. Raw values are used because the view itself moves
     * under the finger, which would skew view-relative deltas.
     */
    private var lastY = 0f
    private var lastX = 0f
    /**
     * Set when a second finger lifts, so the next single-finger move re-bases lastX and lastY on
     * the remaining finger instead of jumping by the gap between the fingers.
     */
    private var pointerChanged = false
    /**
     * Holds at most one running animation; every starter cancels the previous one before replacing
     * it.
     */
    private var animator: ValueAnimator? = null

    private val scaleDetector = ScaleGestureDetector(imageView.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies the current scale by this event's factor: at 2 with a factor of 1.1 it
            // asks for 2.2, and zoomTo keeps the result within 1..4.
            zoomTo(currentScale * detector.scaleFactor, MIN_SCALE, MAX_SCALE)
            return true
        }
    })

    private val gestureDetector = GestureDetector(imageView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            updateAction?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Toggles the zoom: any zoom above 1 animates back to 1, and scale 1 animates to 2.5.
            animateScale(if (currentScale > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE)
            return true
        }
    })

    init {
        // Attaching happens in the constructor; destroy removes this listener again.
        imageView.setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While the base reports an animation, touches are swallowed before reaching the
        // detectors, so a gesture cannot fight a running animation.
        if (isAnimating) return true
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                pointerChanged = false
            }
            MotionEvent.ACTION_POINTER_UP -> pointerChanged = true
            // Moves are ignored during a pinch or with several fingers down, so pinching neither
            // pans nor swipes.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                if (pointerChanged) {
                    lastX = event.rawX
                    lastY = event.rawY
                    pointerChanged = false
                }
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
                if (currentScale > MIN_SCALE) {
                    // Pan bounds follow the scale. A 1000 px wide image at scale 2 gives a limit
                    // of 1000 × (2 − 1) / 2 = 500, so translationX stays within ±500.
                    imageView.translationX = clamp(imageView.translationX + dx, imageView.width)
                    imageView.translationY = clamp(imageView.translationY + dy, imageView.height)
                } else {
                    // A swipe starts only on a move whose vertical step beats its horizontal one;
                    // a horizontal move leaves swiping off, so a later move can still start it.
                    // From then on the container's parent stops intercepting the gesture.
                    if (!swiping && abs(dy) > abs(dx)) {
                        swiping = true
                        container.parent?.requestDisallowInterceptTouchEvent(true)
                        listener?.onSwipeStarted(imageView)
                    }
                    if (swiping) {
                        imageView.translationY += dy
                        listener?.onSwipeProgress(imageView, swipeProgress())
                    }
                }
            }
            // Only a swipe needs finishing on release. With a 1600 px container, a drag of 300 px
            // gives 300 / 800 = 0.375, beyond 0.25, so the image is dismissed.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (swiping) {
                swiping = false
                if (swipeProgress() > DISMISS_PROGRESS) dismiss() else settle()
            }
        }
        return true
    }

    /** The swipe's distance as a share of half the viewer's height, 0..1. */
    private fun swipeProgress(): Float {
        // Yields 0 when the container has no height yet, which also avoids dividing by zero.
        val half = (container.height / 2f).takeIf { it > 0 } ?: return 0f
        return (abs(imageView.translationY) / half).coerceIn(0f, 1f)
    }

    private fun clamp(value: Float, size: Int): Float {
        // The distance the scaled image overhangs each side. At scale 1 it is 0, so any
        // translation is forced back to 0.
        val limit = size * (currentScale - 1) / 2
        return value.coerceIn(-limit, limit)
    }

    private fun dismiss() {
        // The image leaves in the direction it was dragged, travelling a full container height.
        val target = if (imageView.translationY < 0) -container.height.toFloat() else container.height.toFloat()
        val startY = imageView.translationY
        val startProgress = swipeProgress()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            addUpdateListener {
                val t = it.animatedValue as Float
                imageView.translationY = startY + (target - startY) * t
                val scale = 1 + (scaleFactor - 1) * t
                imageView.scaleX = scale
                imageView.scaleY = scale
                // Progress resumes from where the drag ended and reaches 1 at the end: starting at
                // 0.4, it is 0.7 halfway through.
                listener?.onSwipeProgress(imageView, startProgress + (1 - startProgress) * t)
            }
            addListener(ZoomStartListener(this@ImageAttacher, imageView))
            start()
        }
    }

    private fun settle() {
        val startY = imageView.translationY
        animator?.cancel()
        // Moves the image back to 0 and recomputes progress on each frame, so the listener sees it
        // fall to 0. onSwipeCancelled is called as the animation starts, not when it ends.
        animator = ValueAnimator.ofFloat(startY, 0f).apply {
            duration = animationDuration
            addUpdateListener {
                imageView.translationY = it.animatedValue as Float
                listener?.onSwipeProgress(imageView, swipeProgress())
            }
            start()
        }
        listener?.onSwipeCancelled(imageView)
    }

    private fun animateScale(target: Float) {
        animator?.cancel()
        val from = currentScale
        animator = ValueAnimator.ofFloat(from, target).apply {
            duration = animationDuration
            // Each frame goes through zoomTo, so the translation is re-clamped as the scale
            // changes.
            addUpdateListener { zoomTo(it.animatedValue as Float, MIN_SCALE, MAX_SCALE) }
            addListener(ScaleAnimationListener(this@ImageAttacher, target, MIN_SCALE, MAX_SCALE, imageView))
            start()
        }
    }

    override fun zoomTo(scale: Float, minScale: Float, maxScale: Float) {
        // The translation is re-clamped after scaling, because a smaller scale narrows the allowed
        // range; zooming back to 1 centres the image.
        currentScale = scale.coerceIn(minScale, maxScale)
        imageView.scaleX = currentScale
        imageView.scaleY = currentScale
        imageView.translationX = clamp(imageView.translationX, imageView.width)
        imageView.translationY = clamp(imageView.translationY, imageView.height)
    }

    /**
     * Jumps back to scale 1 with no offset, without animating.
     */
    override fun reset() {
        currentScale = MIN_SCALE
        imageView.scaleX = MIN_SCALE
        imageView.scaleY = MIN_SCALE
        imageView.translationX = 0f
        imageView.translationY = 0f
    }

    /** Detaches from the image and stops any running animation. */
    fun destroy() {
        // The touch listener is removed first, so no gesture can start a new animation after the
        // cancel.
        imageView.setOnTouchListener(null)
        animator?.cancel()
        reset()
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2.5f
        const val DISMISS_PROGRESS = 0.25f
    }
}
