/*
 * Animation listener that, when the animation ends, sets the pager's bottom padding to
 * bottomPadding truncated toward zero, so 56.7 becomes 56, but only if shouldPad was true. Start
 * and repeat do nothing.
 */
package app.notifications

import android.view.animation.Animation
import androidx.core.view.updatePadding
import app.ui.binding.PagerWithTabsBinding

class ViewPagerPaddingListener(
    private val shouldPad: Boolean,
    private val binding: PagerWithTabsBinding,
    private val bottomPadding: Float
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (shouldPad) {
            binding.viewPager.updatePadding(bottom = bottomPadding.toInt())
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
