/*
 * Tells RecyclerView's DiffUtil which filter rows are the same row and whether their contents
 * changed.
 */
package filter

import androidx.recyclerview.widget.DiffUtil
import app.catalog.item.FilterItem
import app.catalog.item.FilterItem.FilterSelection
import app.catalog.item.FilterItem.RangeFilterItem
import app.catalog.item.FilterItem.TaggedGroup
import app.catalog.item.FilterItem.TitledOption

class FilterItemDiffCallback : DiffUtil.ItemCallback<FilterItem>() {
    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        // Both items must be of the same subclass and equal
        return oldItem::class.java == newItem::class.java &&
            oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        return when {
            // Title rows match by title alone, so two title rows with the same text count as the
            // same row.
            oldItem is TitledOption && newItem is TitledOption -> {
                oldItem.title == newItem.title
            }
            oldItem is TaggedGroup && newItem is TaggedGroup -> {
                oldItem.tag == newItem.tag
            }
            oldItem is RangeFilterItem && newItem is RangeFilterItem -> {
                oldItem.filter.id == newItem.filter.id
            }
            (oldItem is FilterSelection) && (newItem is FilterSelection) -> {
                // Selections match only when both the filter id and the query are equal.
                oldItem.filter.id == newItem.filter.id && oldItem.query == newItem.query
            }
            else -> oldItem::class.java == newItem::class.java
        }
    }

    override fun getChangePayload(oldItem: FilterItem, newItem: FilterItem): Any? {
        // A non-null payload makes changed rows rebind in place instead of being replaced;
        // FilterFieldBinder ignores the payload contents.
        return Unit
    }
}
