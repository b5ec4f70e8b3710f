/*
 * Handles a retry tap on an error row: it flips the bound item's expanded flag, hides the inner
 * layout while expanded, then calls the handler's onRetry. The id decides which item type
 * holder.item is cast to, and the binding must be an ErrorItemBinding; any mismatch throws
 * ClassCastException.
 */
package notification.ui

import android.view.View
import androidx.core.view.isVisible
import app.comments.CommentState
import app.ui.binding.ErrorItemBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ui.util.BackPressHandler

class ExpandClickListener(
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    private val listener: BackPressHandler,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0: notification error item, anything else: comment progress item
        when (id) {
            0 -> {
                // holder.item is read at click time, so the toggle acts on the item bound now, not
                // the one bound when the listener was set.
                val item = holder.item as NotificationItem.ExpandableItem
                item.expanded = !item.expanded
                val linearLayout = (holder.binding as ErrorItemBinding).linearLayout
                linearLayout.visibility = if (item.expanded) View.GONE else View.VISIBLE
                listener.onRetry()
            }

            else -> {
                val item = holder.item as CommentState.ProgressState
                item.expanded = !item.expanded
                val linearLayout = (holder.binding as ErrorItemBinding).linearLayout
                linearLayout.isVisible = item.expanded.not()
                listener.onRetry()
            }
        }
    }
}
