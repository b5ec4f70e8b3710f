/*
 * Resizes a progress row on every bind: the row wraps its content below a 40 dp top margin, and
 * the indicator gets a 22 dp size with a 2 dp track.
 */
package app.comments

import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class ProgressLayoutUpdater(
    val delegateBinding: AdapterDelegateViewBindingViewHolder<CommentState.ProgressItem, ItemStateLoadingBinding>
) : (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        with(delegateBinding.binding) {
            // The root's layout params must be MarginLayoutParams, or this cast throws; they are
            // modified in place rather than replaced.
            with(root.layoutParams as ViewGroup.MarginLayoutParams) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                topMargin = dpToPxInt(40)
            }
            val size = dpToPxInt(22)
            progressBar.apply {
                setIndicatorSize(size)
                setTrackThickness(dpToPxInt(2))
            }
        }
    }
}
