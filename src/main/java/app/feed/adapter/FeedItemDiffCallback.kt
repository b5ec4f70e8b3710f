/*
 * Tells DiffUtil how to match feed entries across list updates. Posts and categories are matched
 * by id, headers by kind alone, and content is compared through each class's equals.
 */
package app.feed.adapter

import androidx.recyclerview.widget.DiffUtil

class FeedItemDiffCallback : DiffUtil.ItemCallback<FeedItem>() {
    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        // The class check rejects mixed kinds before equals runs.
        if (oldItem.javaClass != newItem.javaClass) return false
        return oldItem == newItem
    }

    /**
     * A post and a category with the same id fall through to the class comparison, which gives
     * false. Any two headers count as the same item, and areContentsTheSame then compares their
     * labels.
     */
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return when {
            oldItem is FeedItem.CategoryItem && newItem is FeedItem.CategoryItem -> {
                oldItem.id == newItem.id
            }
            oldItem is FeedItem.PostItem && newItem is FeedItem.PostItem -> {
                oldItem.id == newItem.id
            }
            else -> oldItem.javaClass == newItem.javaClass
        }
    }
}
