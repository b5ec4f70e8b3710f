package base

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import ru.zenvavo.ui.main.MainActivity

/**
 * Ends the bottom bar's show/hide transition: once the bar is shown again, the tab content ends
 * above it (hiding already set the margin to 0 when the transition began).
 */
class BottomViewTransitionListener(
    private val visible: Boolean,
    private val activity: MainActivity,
) : TransitionListenerAdapter() {

    override fun onTransitionEnd(transition: Transition) {
        if (visible) {
            val binding = activity.binding
            binding.fragmentContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = binding.bottomView.height
            }
        }
    }
}
