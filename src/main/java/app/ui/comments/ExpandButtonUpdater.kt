package app.ui.comments

import android.view.View
import app.ui.binding.CommentItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem

/**
 * Updates expand button visibility based on text line count.
 *
 * Visibility logic:
 * - Expand button: visible if lineCount > 6
 * - Gradient overlay: visible only if button is visible AND comment is NOT pinned
 */
class ExpandButtonUpdater(
    private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>
) : Function0<Unit> {
    override fun invoke() {
        val binding = holder.binding
        // Cancels any running animation on the button before its visibility is set.
        binding.buttonExpand.clearAnimation()

        val read = binding.buttonExpand
        // Needs more than 6 lines; exactly 6 hides the button, as does a count of 0 before layout.
        read.visibility = if (binding.textViewComment.lineCount > 6) View.VISIBLE else View.GONE
        // The gradient shows only with a visible button on an unpinned comment.
        binding.frameGradient.visibility = if (holder.item.pinned || read.visibility != View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
