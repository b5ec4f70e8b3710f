/*
 * Dispatches a row click to one ClickListener callback chosen by the action code given at
 * construction, reading the holder's current item at click time. Codes 0 to 3 handle separator,
 * user, reply and date rows, and any other code toggles an expandable row. The item must be of the
 * type its code casts to, or the click throws ClassCastException.
 */
package app.reader.comments

import android.view.View
import app.ui.binding.LoadingButtonBinding
import reader.comments.ClickListener
import app.reader.adapter.ReaderItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Shared click listener; [action] selects which item type is read and which callback is invoked.
 */
class DelegateClickListener(
    private val callback: ClickListener,
    private val binding: AdapterDelegateViewBindingViewHolder<*, *>,
    private val action: Int
) : View.OnClickListener {

    /**
     * Passes code 4, so this form always takes the expand branch.
     */
    constructor(
        binding: AdapterDelegateViewBindingViewHolder<*, *>,
        callback: ClickListener
    ) : this(callback, binding, 4)

    override fun onClick(
        view: View
    ) {
        when (action) {
            0 -> {
                val i = binding.item as ReaderItem.SeparatorItem
                callback.onShowAllClick(binding.absoluteAdapterPosition, i.id)
            }

            1 -> callback.onUserClick((binding.item as ReaderItem.ReplyItem).comment.author)

            2 -> callback.onReplyClick(
                (binding.item as ReaderItem.ReplyItem).parentId,
                (binding.item as ReaderItem.ReplyItem).comment
            )

            3 -> callback.onReplyClick((binding.item as ReaderItem.DateItem).timestamp, null)

            else -> {
                val i = binding.item as ReaderItem.ExpandableItem
                // Flipped before setLoading, so the button shows the new state; onExpandClick then
                // gets the row's position and id.
                i.expanded = !i.expanded
                @Suppress("UNCHECKED_CAST")
                ShowMoreDelegate.setLoading(binding as AdapterDelegateViewBindingViewHolder<ReaderItem.ExpandableItem, LoadingButtonBinding>, i.expanded)
                callback.onExpandClick(binding.absoluteAdapterPosition, i.id, true)
            }
        }
    }

}
