/*
 * Linkifies a comment's text view after binding, only for comments whose type is 2; any exception
 * is printed and swallowed so binding continues.
 */
package app.ui.comments

import app.linkify.Linkifier
import app.ui.binding.CommentItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem

class CommentTextInitializer(private val holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>) : Function0<Unit> {
    override fun invoke() {
        try {
            if (holder.item.commentType == 2) {
                Linkifier.linkify(holder.context, holder.binding.textViewComment, true)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
