/*
 * RatioImageView that never consumes touch events, so touches go on to the views behind it or to
 * its parents.
 */
package app.reader.comments

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import app.gesture.RatioImageView

class PassThroughView(context: Context) : RatioImageView(context, null) {
    /**
     * Lint is suppressed because the view never handles clicks and so needs no performClick call.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
