package app.teamlist

import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    // Same class and equal values
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Anything that is not a ListItem throws ClassCastException here.
        oldItem as ListItem
        newItem as ListItem
        // The class check keeps different BaseItem subclasses with equal id and flag from
        // matching.
        if (oldItem::class.java != newItem::class.java) return false
        return oldItem == newItem
    }

    // Id-based items match by id, all others by class
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as ListItem
        newItem as ListItem
        // Different BaseItem subclasses with the same id still count as the same row.
        if (oldItem is ListItem.BaseItem && newItem is ListItem.BaseItem) return oldItem.id == newItem.id
        return oldItem::class.java == newItem::class.java
    }

    // Id-based and header items get a payload for a partial rebind
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        oldItem as ListItem
        newItem as ListItem
        // Unit carries no data; a non-null result only marks the change as partial.
        if (oldItem is ListItem.BaseItem && newItem is ListItem.BaseItem) return Unit
        if (oldItem is ListItem.HeaderItem && newItem is ListItem.HeaderItem) return Unit
        return null
    }
}
