/*
 * A reader pager screen that lays pages out right to left and maps taps to three horizontal zones.
 * In fit mode 1, a side tap first tries to pan the current wide image by one step. Only when the
 * image is already at that edge does the tap fall through to onAfterRender or onBeforeRender.
 */
package app.reader.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ViewPagerBinding

class ReaderTapZoneFragment : PagerFragment() {

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The base class must create the binding first; the pager direction is set on it
        // afterwards.
        super.onBindingCreated(inflater, container, savedInstanceState)

        (binding!! as ViewPagerBinding).pager.layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    override fun handleTapAt(motionEvent: MotionEvent, width: Int): Boolean {
        return when {
            // Zone bounds are truncated to whole pixels: at width 1080 the left zone is x ≤ 324
            // and the right zone x ≥ 756. Taps between them return false.
            motionEvent.x <= (0.3f * width).toInt() -> {
                if (fitImageMode == 1) {
                    // A missing page layout, or a content view that is not a ReaderPageImageView,
                    // counts as no pan.
                    val result = currentPageLayout()?.let { (it.contentView as? ReaderPageImageView)?.panToPrevEdge() } == true
                    if (result) return true
                }
                onAfterRender()
                true
            }
            motionEvent.x >= (0.7f * width).toInt() -> {
                if (fitImageMode == 1) {
                    val result = currentPageLayout()?.let { (it.contentView as? ReaderPageImageView)?.panToNextEdge() } == true
                    if (result) return true
                }
                onBeforeRender()
                true
            }
            else -> {
                false
            }
        }
    }
}
