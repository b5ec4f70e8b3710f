/*
 * Tells DiffUtil which review rows are the same item and whether their contents changed.
 */
package ui.details

import androidx.recyclerview.widget.DiffUtil
import ui.details.ReviewItem.Review2

class ReviewItemDiffCallback : DiffUtil.ItemCallback<ReviewItem>() {
    override fun areContentsTheSame(oldItem: ReviewItem, newItem: ReviewItem): Boolean {
        // Different classes never match. Otherwise equals decides, which for Review2 means the
        // same instance.
        return if (oldItem::class.java != newItem::class.java) false else oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: ReviewItem, newItem: ReviewItem): Boolean {
        return if (oldItem is Review2 && newItem is Review2) {
            oldItem.review.reviewId == newItem.review.reviewId
        } else {
            // Any two non-Review2 rows of one class count as the same item, such as two Labels
            // with different titles.
            oldItem::class.java == newItem::class.java
        }
    }

    override fun getChangePayload(oldItem: ReviewItem, newItem: ReviewItem): Any? {
        // The non-null payload goes to the bind call, where the binder ignores it and redraws
        // everything.
        return if (oldItem is Review2 && newItem is Review2) Unit else null
    }
}
