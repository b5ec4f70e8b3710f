/*
 * Once the popup window exists, routes the menu's selections to VoteMenuClickListener. It hands
 * over the window, which that listener dismisses after every selection, along with the pinned
 * flag, the callback and the holder.
 */
package app.ui.comments

import android.widget.PopupWindow
import app.comments2.CommentsView
import app.ui.binding.CommentItemBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem
import app.ui.sheet.MenuView

class PopupMenuShower(
    private val popup: MenuView,
    private val pinned: Boolean,
    private val callback: CommentsView,
    private val holder: AdapterDelegateScope<CommentItem.TypedCommentItem, CommentItemBinding>
) : (PopupWindow) -> Unit {
    override fun invoke(window: PopupWindow) {
        popup.onItemSelected = VoteMenuClickListener(pinned, callback, holder, window)
    }
}
