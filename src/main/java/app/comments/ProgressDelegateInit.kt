/*
 * Registers ProgressLayoutUpdater as the bind step of each progress holder when that holder is
 * created. As an object, a single instance serves every holder, while each holder gets its own
 * updater.
 */
package app.comments

import app.ui.binding.ItemStateLoadingBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal object ProgressDelegateInit :
    (AdapterDelegateViewBindingViewHolder<CommentState.ProgressItem, ItemStateLoadingBinding>) -> Unit {
    override fun invoke(adapterDelegateViewBinding: AdapterDelegateViewBindingViewHolder<CommentState.ProgressItem, ItemStateLoadingBinding>) {
        adapterDelegateViewBinding.bind(ProgressLayoutUpdater(adapterDelegateViewBinding))
    }
}
