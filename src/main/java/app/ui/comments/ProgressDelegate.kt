/*
 * Sets up a loading row holder once, at creation: the root wraps its content and gets 38dp of
 * bottom padding. ProgressPaddingListener is registered so that every bind sets the progress bar's
 * top padding from the item's enabled flag.
 */
package app.ui.comments

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.LoadingItemBinding
import comment.item.CommentItem
import app.util.ViewEffects

object ProgressDelegate :
    Function1<AdapterDelegateViewBindingViewHolder<CommentItem.ToggleItem, LoadingItemBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CommentItem.ToggleItem, LoadingItemBinding>) {
        val binding = holder.binding
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            ViewEffects.dpToPxInt(38)
        )
        holder.bind(ProgressPaddingListener(holder))
    }
}
