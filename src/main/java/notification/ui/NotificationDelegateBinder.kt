/*
 * Prepares a notification row holder. It attaches click listeners for the whole row, the read
 * button and the delete button, each tied to the adapter and this holder. It then registers
 * NotificationItemBinder as the bind block that fills the row.
 */
package notification.ui

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.NotificationItemBinding
import app.ui.delegates2.ItemClickDispatcher
import richtext.RichTextFormatter
import app.listener.ClickListener
import app.ui.comments.MultiClickListener

class NotificationDelegateBinder(
    private val adapter: NotificationsAdapter,
    private val richTextFormatter: RichTextFormatter,
) : (AdapterDelegateViewBindingViewHolder<NotificationItem.Notification2, NotificationItemBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<NotificationItem.Notification2, NotificationItemBinding>) {
        scope.binding.run {
            root.setOnClickListener(ClickListener(adapter, 11, scope))
            buttonRead.setOnClickListener(ItemClickDispatcher(adapter, 4, scope))
            buttonDelete.setOnClickListener(MultiClickListener(adapter, 2, scope))
        }
        // Listeners are attached once per holder here, while the block given to bind runs on every
        // bind, so anything that depends on the current item belongs in NotificationItemBinder.
        scope.bind(NotificationItemBinder(scope, richTextFormatter))
    }
}
