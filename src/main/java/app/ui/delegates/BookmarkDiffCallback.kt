/*
 * Tells the async differ how bookmark list entries relate across two lists. Identity requires the
 * same class and equal values. Contents are compared coarsely. A Unit payload for matching
 * bookmark kinds lets a change be rebound in place instead of being treated as a full change.
 */
package app.ui.delegates

import androidx.recyclerview.widget.DiffUtil
import app.bookmarks.list.BookmarkListItem
import app.bookmarks.list.BookmarkListItem.CheckedBookmarkItem
import app.bookmarks.list.BookmarkListItem.SectionItem
import app.bookmarks.list.BookmarkListItem.UncheckedBookmarkItem

class BookmarkDiffCallback : DiffUtil.ItemCallback<BookmarkListItem>() {

    override fun areItemsTheSame(oldItem: BookmarkListItem, newItem: BookmarkListItem): Boolean {
        // Without the class check, entries of different types could be matched as the same item.
        return if (oldItem.javaClass != newItem.javaClass) false else oldItem == newItem
    }

    /**
     * Bookmark items are compared by media id, sections by title and other items by type.
     */
    override fun areContentsTheSame(oldItem: BookmarkListItem, newItem: BookmarkListItem): Boolean {
        var z = false
        if (oldItem is UncheckedBookmarkItem && newItem is UncheckedBookmarkItem) {
            if (oldItem.model.media.id != newItem.model.media.id) {
                return false
            }
        } else if (oldItem is CheckedBookmarkItem && newItem is CheckedBookmarkItem) {
            if (oldItem.model.media.id != newItem.model.media.id) {
                return false
            }
        } else {
            if (oldItem is SectionItem && newItem is SectionItem) {
                if (oldItem.title == newItem.title) {
                    z = true
                }
                return z
            } else if (oldItem.javaClass === newItem.javaClass) {
                return true
            } else {
                return false
            }
        }
        // This is reached only for two bookmarks of the same kind with equal media ids. Fields
        // such as progress or chapter are not compared.
        return true
    }

    override fun getChangePayload(oldItem: BookmarkListItem, newItem: BookmarkListItem): Any? {
        // A non-null payload makes RecyclerView rebind with it rather than run a full change.
        // Sections and other entries get null.
        return if (oldItem is UncheckedBookmarkItem && newItem is UncheckedBookmarkItem || oldItem is CheckedBookmarkItem && newItem is CheckedBookmarkItem) Unit else null
    }
}
