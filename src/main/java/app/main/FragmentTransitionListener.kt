/*
 * Acts only when a transition ends: if enabled, it gives the fragment container a bottom margin
 * equal to the bottom navigation height, and if disabled it leaves the margin as it was.
 */
package app.main

import android.view.ViewGroup
import androidx.transition.Transition
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R

class FragmentTransitionListener(
    private val enabled: Boolean,
    private val activity: MainActivity
) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        if (enabled) {
            activity.binding.fragmentContainerView.run {
                // This cast throws if the parent's layout params carry no margins; getDimension
                // returns pixels as a float, so 56.7 is truncated to 56.
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin =
                    activity.resources.getDimension(R.dimen.bottom_nav_height).toInt()
                // Reassigning layoutParams makes the view apply the new margin on the next layout
                // pass.
                layoutParams = lp
            }
        }
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
