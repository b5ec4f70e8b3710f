/*
 * Tells DiffUtil how to match comment list items between updates, when their content is equal, and
 * what change payload to use.
 */
package app.ui.comments

import androidx.recyclerview.widget.DiffUtil
import comment.item.CommentItem

open class CommentDiffCallback : DiffUtil.ItemCallback<CommentItem>() {
    final override fun areContentsTheSame(oldItem: CommentItem, newItem: CommentItem): Boolean {
        // Items of different classes never count as equal content; items of the same class use
        // equals.
        return if (oldItem.javaClass != newItem.javaClass) false else oldItem == newItem
    }

    open fun isSameItem(a: CommentItem, b: CommentItem): Boolean {
        return if (a is CommentItem.TypedCommentItem && b is CommentItem.TypedCommentItem) {
            // Typed comments match by comment id. Any other two items match when they share a
            // class, so two non-comment items of the same class are treated as the same row.
            a.comment.id == b.comment.id
        } else {
            a.javaClass == b.javaClass
        }
    }

    /**
     * Typed comment pairs get a non-null Unit payload, so DiffUtil reports a change with a payload
     * instead of a plain change; all other pairs get null.
     */
    open fun diffPayload(a: CommentItem, b: CommentItem): Unit? {
        if (a is CommentItem.TypedCommentItem && b is CommentItem.TypedCommentItem) {
            // Carries the pinned flag from the old item to the new one; it is only ever set, never
            // cleared, here.
            if (a.pinned) {
                b.pinned = true
            }
            return Unit
        }
        return null
    }

    override fun areItemsTheSame(oldItem: CommentItem, newItem: CommentItem): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: CommentItem, newItem: CommentItem): Any? {
        return diffPayload(oldItem, newItem)
    }
}
