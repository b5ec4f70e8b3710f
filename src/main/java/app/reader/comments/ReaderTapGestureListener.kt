/*
 * Turns a tap into page navigation by where it falls across the width i.
 */
package app.reader.comments

import android.view.MotionEvent

class ReaderTapGestureListener : PagerFragment() {
    override fun handleTapAt(motionEvent: MotionEvent, i: Int): Boolean {
        // With i = 1000, x up to 300 goes to onBeforeRender, x from 700 goes to onAfterRender, and
        // anything between returns false. In fitImageMode 1 the tap first tries to pan the image
        // and navigates only if panning fails.
        if (motionEvent.x <= (0.3f * i).toInt()) {
            val pannedToNextEdge =
                this.fitImageMode == 1 && ((currentPageLayout()?.contentView as? ReaderPageImageView)?.panToNextEdge() == true)
            if (!pannedToNextEdge) {
                onBeforeRender()
            }
            return true
        }
        if (!(motionEvent.x >= (i * 0.7f).toInt())) {
            return false
        }
        val pannedToPrevEdge =
            this.fitImageMode == 1 && ((currentPageLayout()?.contentView as? ReaderPageImageView)?.panToPrevEdge() == true)
        if (!pannedToPrevEdge) {
            onAfterRender()
        }
        return true
    }
}
