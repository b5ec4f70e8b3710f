/*
 * Adjusts a loading-state row as a reusable function over a view holder: the root wraps its
 * content with a 40dp top margin, and the progress indicator becomes 22dp with a 2dp track.
 */
package app.adapter

import android.view.ViewGroup
import app.ui.binding.ItemStateLoadingBinding
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object LoadingItemBinder : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<*, *>) {
        // The cast throws ClassCastException if the holder's binding is of any other type.
        val binding = scope.binding as ItemStateLoadingBinding
        val rootParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        rootParams.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT
        rootParams.topMargin = 40.dpToPxInt
        binding.root.layoutParams = rootParams
        val size = 22.dpToPxInt
        binding.progressBar.apply {
            indicatorSize = size
            trackThickness = 2.dpToPxInt
        }
    }
}
