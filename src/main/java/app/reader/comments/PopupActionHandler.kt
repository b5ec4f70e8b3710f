package app.reader.comments

import android.widget.PopupWindow
import app.adapter.AdapterDelegateScope
import app.ui.binding.CommentItemBinding
import reader.comments.ClickListener
import app.reader.adapter.ReaderItem

@Suppress("UNCHECKED_CAST")
class PopupActionHandler(private val isOwner: Boolean, private val actions: ClickListener, private val holder: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>, private val popup: PopupWindow) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // What a position means depends on isOwner, as the menu lists it: 0 edits or ignores the
        // author, 1 deletes or copies the link, and 2 always copies the link.
        when (which) {
            0 -> {
                val item = holder.item
                if (isOwner) {
                    actions.onEdit(item.parentId, item.comment)
                } else {
                    actions.onReport(item.comment.author.id)
                }
            }
            1 -> {
                val item = holder.item
                if (isOwner) {
                    actions.onDelete(item.parentId, item.comment)
                } else {
                    actions.onReply(item.comment)
                }
            }
            2 -> {
                val item = holder.item
                actions.onReply(item.comment)
            }
        }
        // Runs for every position, including unmatched ones, so any selection closes the popup.
        popup.dismiss()
    }

}
