/*
 * Tells a DiffUtil list differ how to match folder entries: items match by folder id, and contents
 * count as equal only when class, folder id and index all match.
 */
package app.ui.delegates

import androidx.recyclerview.widget.DiffUtil
import app.folders.FolderItem

class BookmarkDiffCallback2 : DiffUtil.ItemCallback<FolderItem>() {

    override fun areContentsTheSame(
        oldItem: FolderItem,
        newItem: FolderItem
    ): Boolean = run {
        if (oldItem::class != newItem::class) return@run false
        oldItem.folder.folderId == newItem.folder.folderId && oldItem.index == newItem.index
    }

    override fun areItemsTheSame(
        oldItem: FolderItem,
        newItem: FolderItem
    ): Boolean = oldItem.folder.folderId == newItem.folder.folderId

    /**
     * Every change gets Unit as its payload, which is non-null.
     */
    override fun getChangePayload(
        oldItem: FolderItem,
        newItem: FolderItem
    ): Any = Unit
}
