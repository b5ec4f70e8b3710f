/*
 * Turns touches on this frame into pinch zoom and double-tap zoom on a ScalingRecyclerView found
 * among its descendants, acting through that view's gestureHandler. Every event goes to both
 * gesture detectors and then to normal dispatch, so children still receive it. A pinch sets the
 * scale and position directly, clamped to 1–2x. A double tap toggles between 1x and 2x with a 300
 * ms animation run by the handler's flingAnimator.
 */
package ru.zenvavo.ui.reader.widgets

import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

import app.gesture.RecyclerChildLookup

import app.reader.LongPressGestureDetector

class ScalingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val doubleTapDetector = LongPressGestureDetector(context, DoubleTapListener())

    /**
     * The lookup runs on first access and its result, including null, is cached from then on.
     */
    private val recyclerViewLazy = lazy(RecyclerChildLookup(this))
    val recyclerView: ScalingRecyclerView? by recyclerViewLazy

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        // The double-tap detector sees the event first. The scale detector also runs every time,
        // because it is the left operand of the ||.
        val handledByDoubleTap = doubleTapDetector.onTouchEvent(ev)
        val handled = scaleDetector.onTouchEvent(ev) || handledByDoubleTap
        // The event is always dispatched to children. The result is true if the children or either
        // detector handled it.
        return super.dispatchTouchEvent(ev) || handled
    }

    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val view = recyclerView ?: return true
            val handler = view.gestureHandler
            if (!handler.isEnabled) return true

            val baseScale = handler.scale
            // Example: a scale of 1.5 and a factor of 1.6 give 2.4, which is clamped to 2.
            val newScale = (baseScale * detector.scaleFactor).coerceIn(1f, 2f)
            handler.applyScale(newScale)
            handler.scale = newScale

            val target = handler.view
            target.scaleX = newScale
            target.scaleY = newScale

            handler.lastX = detector.focusX
            handler.lastY = detector.focusY

            val lastY = handler.lastY
            // The focus point's offset from the centre, multiplied by the change in scale, moves
            // the view so the focus stays close to where it was. Example: size.x 1000 and focus
            // 300 give relativeX 200, and a scale change from 1 to 1.5 gives dx 100.
            val relativeX = handler.size.x / 2 - handler.lastX
            val relativeY = handler.size.y / 2 - lastY

            val dx = relativeX * (handler.scale - baseScale)
            val dy = relativeY * (handler.scale - baseScale)
            if (newScale > 1) {
                val (x, y) = handler.clampToBounds(handler.viewX + dx, handler.viewY + dy)

                target.x = x
                target.y = y
            } else {
                target.x = 0f
                target.y = 0f
            }

            return true
        }

        /**
         * Returning false when there is no recycler or the handler is disabled makes the detector
         * ignore the gesture.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val view = recyclerView ?: return false
            val handler = view.gestureHandler
            return handler.isEnabled
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            recyclerView?.gestureHandler
        }
    }

    private inner class DoubleTapListener : LongPressGestureDetector.GestureListenerAdapter() {
        /**
         * Acts only when handler.onSingleTap returns true. isDragging is set before that check in
         * every case. From 1x, the tap point becomes the anchor for zooming to 2x; from any other
         * scale, the view returns to 1x.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val view = recyclerView ?: return false
            val handler = view.gestureHandler
            handler.isDragging = true
            if (handler.onSingleTap(e)) {
                val oldScale = handler.scale
                val newScale: Float
                if (handler.scale == 1f) {
                    handler.lastX = e.x
                    handler.lastY = e.y

                    newScale = 2f
                } else {
                    handler.lastX = if (handler.scale == 1f) e.x else -handler.viewX / (handler.scale - 1)
                    handler.lastY = if (handler.scale == 1f) e.y else -handler.viewY / (handler.scale - 1)

                    newScale = 1f
                }

                // While the animator is already running, a double tap changes no scale or
                // position.
                if (
                    handler.isEnabled &&
                    !handler.flingAnimator.value.isRunning
                ) {
                    handler.applyScale(newScale)
                    val oldX = handler.viewX
                    val oldY = handler.viewY
                    val relativeX = handler.size.x / 2 - handler.lastX
                    val relativeY = handler.size.y / 2 - handler.lastY

                    // Zooming in moves by the focus offset from the centre, clamped to bounds.
                    // Zooming out targets the origin.
                    val (newX, newY) = handler.clampToBounds(
                        if (newScale == 1f) 0f else handler.viewX + (relativeX),
                        if (newScale == 1f) 0f else handler.viewY + (relativeY),
                    )

                    val scaleProps = PropertyValuesHolder.ofFloat("scale", oldScale, newScale)
                    val translateXProps = PropertyValuesHolder.ofFloat("translateX", oldX, newX)
                    val translateYProps = PropertyValuesHolder.ofFloat("translateY", oldY, newY)
                    // The current position is clamped at once, before the animation starts.
                    val (clampedX, clampedY) = handler.clampToBounds(handler.viewX, handler.viewY)
                    handler.view.x = clampedX
                    handler.view.y = clampedY
                    // baseScale and the listener get the target scale before the animation runs.
                    handler.baseScale = newScale
                    handler.valueListener?.invoke(newScale)
                    handler.flingAnimator.value.setValues(scaleProps, translateXProps, translateYProps)
                    handler.flingAnimator.value.duration = 300
                    handler.flingAnimator.value.start()
                }
            }
            // Always returns false, so the detector does not treat the double tap as consumed.
            return false
        }
    }
}
