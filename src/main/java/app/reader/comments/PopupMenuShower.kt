/*
 * Connects a shown popup menu to the comment actions. Each invoke creates a PopupActionHandler for
 * that PopupWindow and sets it as the menu's onItemSelected.
 */
package app.reader.comments

import android.widget.PopupWindow
import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding
import app.ui.sheet.MenuView
import reader.comments.ClickListener

@Suppress("UNCHECKED_CAST")
class PopupMenuShower(private val popupHolder: MenuView, private val canEdit: Boolean, private val actions: ClickListener, private val binding: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>) : (PopupWindow) -> Unit {
    override fun invoke(p1: PopupWindow) {
        val callback = PopupActionHandler(canEdit, actions, binding, p1)
        // Assigning here replaces any previous handler, so selections always act on and dismiss
        // the most recently passed popup.
        popupHolder.onItemSelected = callback
    }
}
