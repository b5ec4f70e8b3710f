/*
 * Recomputes the expand button and the fade overlay of one comment row from the laid-out comment
 * text and the item's expanded flag.
 */
package app.comments

import android.view.View
import androidx.core.view.isVisible
import app.comments.CommentState.CommentItem
import app.ui.binding.ItemUserCommentBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/** @see ItemUserCommentBinding*/
internal class ButtonExpandUpdater(
    val adapterBinding: AdapterDelegateViewBindingViewHolder<CommentItem, ItemUserCommentBinding>
) : () -> Unit {
    override fun invoke() {
        with(adapterBinding) {
            binding.buttonExpand.clearAnimation()
            // More than 6 lines (the collapsed maxLines set in CommentBinder) shows the button; 6
            // or fewer hides it.
            binding.buttonExpand.visibility = if (binding.textViewComment.lineCount > 6) View.VISIBLE else View.GONE
            // The overlay shows only while the row is collapsed and the button is visible; an
            // expanded long comment shows only the button.
            binding.frameGradient.visibility = if (!item.expanded && binding.buttonExpand.isVisible)
                View.VISIBLE
            else View.GONE
        }
    }
}
