/*
 * A NestedScrollView that also feeds each touch to a gesture detector, so a confirmed single tap
 * reaches the reader callbacks while scrolling stays with the base view.
 */
package ru.zenvavo.ui.reader.viewer.pager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.core.widget.NestedScrollView
import ui.reader.ReaderCallbacks

class PagerScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs, 0) {

    /**
     * Set by the owner to receive taps; taps are dropped while it is null.
     */
    var readerGestureListener: ReaderCallbacks? = null

    private val gestureDetector: GestureDetectorCompat? = GestureDetectorCompat(context, TapListener())

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When the detector consumes an event, the base scroll handling is skipped for it;
        // otherwise NestedScrollView handles it as usual.
        return gestureDetector?.onTouchEvent(ev) == true || super.onTouchEvent(ev)
    }

    inner class TapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            readerGestureListener?.onSingleTap(e)
            // Returning false leaves the tap unconsumed after it is reported.
            return false
        }
    }
}
