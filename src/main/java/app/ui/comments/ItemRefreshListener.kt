/*
 * On every bind, with payloads ignored, passes the item's selected flag to
 * ShowMoreDelegate.setLoading for this row.
 */
package app.ui.comments

import app.ui.binding.LoadingButtonBinding
import app.adapter.AdapterDelegateScope
import comment.item.CommentItem

class ItemRefreshListener(
    private val holder: AdapterDelegateScope<CommentItem.StateItem, LoadingButtonBinding>
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        ShowMoreDelegate.setLoading(holder, holder.item.selected)
    }
}
