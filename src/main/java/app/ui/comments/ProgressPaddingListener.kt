/*
 * Runs on every bind, so a recycled holder gets the top padding for its current item: 56dp when
 * enabled, otherwise 38dp, converted to pixels. Payloads are ignored.
 */
package app.ui.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.LoadingItemBinding
import comment.item.CommentItem
import app.util.ViewEffects

class ProgressPaddingListener(
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.ToggleItem, LoadingItemBinding>
) : Function1<List<Any>, Unit> {

    override fun invoke(p: List<Any>) {
        val view = holder.binding.progressBar
        val paddingTop = ViewEffects.dpToPxInt(if (holder.item.enabled) 56 else 38)
        view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)
    }
}
