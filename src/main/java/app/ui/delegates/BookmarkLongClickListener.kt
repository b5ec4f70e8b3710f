/*
 * Long-press on a bookmark row. It opens the editor for a selected unchecked item and otherwise
 * leaves the event unconsumed.
 */
package app.ui.delegates

import android.view.View
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import app.ui.binding.ItemBookmarkBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class BookmarkLongClickListener(holder: a9.a_2<BookmarkListItem, ItemBookmarkBinding>, callback: BookmarkActions) : View.OnLongClickListener {
    private val holder: a9.a_2<BookmarkListItem, ItemBookmarkBinding>
    private val callback: BookmarkActions

    init {
        this.holder = holder
        this.callback = callback
    }

    override fun onLongClick(view: View?): Boolean {
        val item = this.holder.item
        // Any other item type throws a ClassCastException.
        val bookmarkItem = item as BookmarkListItem.UncheckedBookmarkItem
        var selected = bookmarkItem.selected
        // Returning false leaves the long press unhandled, so other handling can still take it.
        if (!selected) {
            return false
        }
        selected = true
        this.callback.onEditClick(bookmarkItem.model)
        return selected
    }
}
