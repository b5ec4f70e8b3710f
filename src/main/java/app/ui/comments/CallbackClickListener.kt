/*
 * Forwards a click on a comment row to the CommentsView. Action type 0 opens the author's profile,
 * and any other value opens the comment's replies. The scope's item must be a TypedCommentItem, or
 * the cast throws.
 */
package app.ui.comments

import android.view.View
import app.adapter.AdapterDelegateScope
import app.comments2.CommentsView
import comment.item.CommentItem

class CallbackClickListener(
        private val callback: CommentsView,
        private val binding: AdapterDelegateScope<*, *>,
        private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> callback.showUserProfile((binding.item as CommentItem.TypedCommentItem).comment.author)
            else -> callback.openReplies((binding.item as CommentItem.TypedCommentItem).comment)
        }
    }
}
