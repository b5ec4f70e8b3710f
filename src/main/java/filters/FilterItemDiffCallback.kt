package filters

import androidx.recyclerview.widget.DiffUtil

class FilterItemDiffCallback : DiffUtil.ItemCallback<FilterItem>() {

    override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        // Requires full equality, so a genre whose selectedIds differ is treated as a different
        // item.
        return if (oldItem.javaClass != newItem.javaClass) false else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        if (oldItem.javaClass == newItem.javaClass) {
            if (oldItem !is FilterItem.GenreFilterItem || newItem !is FilterItem.GenreFilterItem)
                return oldItem.javaClass == newItem.javaClass
            // selectedIds are ignored here; matching filter id and type count as same content.
            if (oldItem.filter.id == newItem.filter.id && oldItem.type == newItem.type)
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
