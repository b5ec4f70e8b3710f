/*
 * Routes a click on a row to the comment actions callback, choosing which call to make from an
 * action code fixed at construction.
 */
package app.comments

import android.view.View
import app.comments.CommentState.CommentItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comments.CommentActionsListener

internal class ClickActionListener(
    val callback: CommentActionsListener,
    val binding: AdapterDelegateViewBindingViewHolder<*, *>,
    val action: Int
) : View.OnClickListener {

    /**
     * Without an explicit code the listener gets action 2, which falls through to the else branch.
     */
    constructor(binding: AdapterDelegateViewBindingViewHolder<*, *>, callback: CommentActionsListener) :
        this(callback, binding, 2)

    override fun onClick(view: View) {
        when (action) {
            0 -> callback.openProfile((binding.item as CommentItem).comment.author)
            1 -> callback.onItemClick(binding.item as CommentItem)
            else -> if ((binding.item as CommentState.PageState).cursor != null) {
                callback.clearSelectedMedia()
            }
        }
    }

}
