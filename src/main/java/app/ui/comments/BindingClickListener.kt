/*
 * Handles three clicks on comment list rows, chosen by action. Action 0 opens the author's
 * profile, action 1 deletes the comment, and any other value toggles a "show more" state row,
 * shows its loading state and asks the callback to reload.
 */
package app.ui.comments

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.comments2.CommentsView
import app.ui.binding.LoadingButtonBinding
import comment.item.CommentItem

class BindingClickListener(
    val callback: CommentsView,
    val binding: AdapterDelegateViewBindingViewHolder<*, *>,
    val action: Int
) : View.OnClickListener {

    /**
     * Fixes the action to 2, so it always takes the state-row branch.
     */
    constructor(binding: AdapterDelegateViewBindingViewHolder<*, *>, callback: CommentsView) : this(callback, binding, 2)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                callback.showUserProfile((binding.item as CommentItem.TypedCommentItem).comment.author)
                return
            }
            1 -> {
                callback.deleteComment((binding.item as CommentItem.TypedCommentItem).comment)
                return
            }
            else -> {
                // This branch needs a StateItem in the holder, or the cast throws.
                val state = binding.item as CommentItem.StateItem
                state.selected = !state.selected
                @Suppress("UNCHECKED_CAST")
                ShowMoreDelegate.setLoading(binding as AdapterDelegateViewBindingViewHolder<CommentItem.StateItem, LoadingButtonBinding>, state.selected)
                callback.reload(true)
                return
            }
        }
    }
}
