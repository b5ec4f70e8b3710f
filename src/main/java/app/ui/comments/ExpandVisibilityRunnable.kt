package app.ui.comments

import android.view.View
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem

/**
 * Runnable that updates expand button visibility based on text line count.
 *
 * [kind] 0 is for comment items, any other value for reply items.
 */
class ExpandVisibilityRunnable(
    private val binding: CommentItemBinding,
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    private val kind: Int
) : Runnable {
    override fun run() {
        val expand = binding.buttonExpand
        // Needs more than 6 lines; a count of 0 before layout hides the button.
        expand.visibility = if (binding.textViewComment.lineCount > 6) View.VISIBLE else View.GONE
        
        // Comment items check the 'pinned' flag, reply items the 'selected' flag
        val isPinned = when {
            // Kind 0 casts to TypedCommentItem, and other kinds cast to ReplyItem. A holder of the
            // other type throws ClassCastException.
            kind == 0 -> (holder.item as CommentItem.TypedCommentItem).pinned
            else -> false
        }
        val isSelected = when {
            kind == 0 -> false
            else -> (holder.item as ReaderItem.ReplyItem).selected
        }
        
        // Hide gradient if button is hidden, is pinned, OR if reply is selected
        val shouldHideGradient = expand.visibility != View.VISIBLE || isPinned || isSelected

        // The gradient shows only with a visible button, on an item that is neither pinned nor
        // selected.
        binding.frameGradient.visibility = if (shouldHideGradient) View.GONE else View.VISIBLE
    }
}
