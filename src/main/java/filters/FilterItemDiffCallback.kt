package filters

import androidx.recyclerview.widget.DiffUtil

class FilterItemDiffCallback : DiffUtil.ItemCallback<FilterItem>() {

    override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        // Genre rows are identified by filter id and type, so a change in selectedIds keeps the
        // same item.
        if (oldItem.javaClass != newItem.javaClass) return false
        if (oldItem is FilterItem.GenreFilterItem && newItem is FilterItem.GenreFilterItem)
            return oldItem.filter.id == newItem.filter.id && oldItem.type == newItem.type
        return true
    }

    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        if (oldItem.javaClass == newItem.javaClass) {
            if (oldItem !is FilterItem.GenreFilterItem || newItem !is FilterItem.GenreFilterItem)
                return oldItem.javaClass == newItem.javaClass
            // Full equality, so a change in selectedIds counts as changed content.
            if (oldItem == newItem)
                return true
        }
        return false
    }

    /**
     * A non-null payload for genre rows makes the bind partial, reusing the existing cells.
     */
    override fun getChangePayload(oldItem: FilterItem, newItem: FilterItem) =
        if (oldItem is FilterItem.GenreFilterItem && newItem is FilterItem.GenreFilterItem)
            Unit
        else null

}
