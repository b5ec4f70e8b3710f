/*
 * Handles clicks on a bookmark row. The two constructors take the same arguments and differ only
 * in their order, which picks the action. (callback, holder) opens the editor for an unchecked
 * item. (holder, callback) reads a checked item, but only when its total is a positive integer.
 */
package app.ui.delegates

import android.view.View
import app.bookmarks.BookmarkActions
import app.bookmarks.list.BookmarkListItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class BookmarkClickListener : View.OnClickListener {

    private val callback: BookmarkActions
    /**
     * 0 means edit, and any other value means read.
     */
    private val clickAction: Int
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>

    constructor(holder: AdapterDelegateViewBindingViewHolder<*, *>, callback: BookmarkActions) {
        this.holder = holder
        this.callback = callback
        this.clickAction = 1
    }

    constructor(callback: BookmarkActions, holder: AdapterDelegateViewBindingViewHolder<*, *>) {
        this.callback = callback
        this.holder = holder
        this.clickAction = 0
    }

    override fun onClick(view: View?) {
        when (this.clickAction) {
            0 -> {
                val item = holder.item as BookmarkListItem.UncheckedBookmarkItem
                this.callback.onEditClick(item.model)
            }
            else -> {
                val checkedItem = holder.item as BookmarkListItem.CheckedBookmarkItem
                val total = checkedItem.model.total.toIntOrNull()
                // A total of "0", "" or non-numeric text makes the click do nothing.
                if ((total ?: 0) > 0) {
                    this.callback.onReadClick(checkedItem.model, checkedItem.model.chapter)
                }
            }
        }
    }
}
