/*
 * Tells DiffUtil how search list items relate across updates. Items of different runtime classes
 * never match. Within a class, identity comes from a per-type key and content comes from equals.
 * Some types get a Unit change payload, so their updates are delivered as partial rebinds rather
 * than full ones.
 */
package adapterdelegates

import androidx.recyclerview.widget.DiffUtil
import app.ui.search.items.SearchItem

class ItemDiffCallback : DiffUtil.ItemCallback<SearchItem>() {

    private fun areClassesEquals(oldItem: SearchItem, newItem: SearchItem): Boolean {
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
        return areClassesEquals(oldItem, newItem) && oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
        if (!areClassesEquals(oldItem, newItem)) {
            return false
        }

        return when {
            // Load-more rows match only when both hold the very same source instance, not just an
            // equal one.
            oldItem is SearchItem.LoadMoreItem && newItem is SearchItem.LoadMoreItem -> oldItem.source === newItem.source
            oldItem is SearchItem.ChipItem && newItem is SearchItem.ChipItem -> oldItem.media.id == newItem.media.id
            oldItem is SearchItem.TitleItem && newItem is SearchItem.TitleItem -> oldItem.text == newItem.text
            // Show-more rows are keyed by position, so toggling expanded keeps the same row and
            // counts only as a content change.
            oldItem is SearchItem.ShowMoreItem && newItem is SearchItem.ShowMoreItem -> oldItem.position == newItem.position
            else -> oldItem == newItem
        }
    }

    override fun getChangePayload(oldItem: SearchItem, newItem: SearchItem): Any? {

        // These item types get a Unit change payload
        return if (
            oldItem is SearchItem.ChipItem && newItem is SearchItem.ChipItem
            ||  oldItem is SearchItem.SearchUserItem && newItem is SearchItem.SearchUserItem
            ||  oldItem is SearchItem.FolderItem && newItem is SearchItem.FolderItem
            ||  oldItem is SearchItem.ShowMoreItem && newItem is SearchItem.ShowMoreItem
        )
            // A non-null payload makes RecyclerView rebind the same holder with a non-empty
            // payload list. Null, for all other types, gives a full rebind.
            Unit
        else null
    }
}
