package notification.ui

import a9.a_2
import app.ui.binding.NotificationItemBinding
import app.ui.delegates2.ItemClickDispatcher
import richtext.RichTextFormatter
import listeners.ClickListener
import notificationlist.NotificationsAdapter
import app.ui.comments.MultiClickListener

class NotificationDelegateBinder(
    private val adapter: NotificationsAdapter,
    private val richTextFormatter: RichTextFormatter,
) : (a_2<NotificationListItem.Notification, NotificationItemBinding>) -> Unit {
    /**
     * Root, read and delete each pass a distinct code (11, 4, 2) to the adapter along with this
     * scope.
     */
    override fun invoke(scope: a_2<NotificationListItem.Notification, NotificationItemBinding>) {
        scope.b.run {
            root.setOnClickListener(ClickListener(adapter, 11, scope))
            buttonRead.setOnClickListener(ItemClickDispatcher(4, scope, adapter))
            buttonDelete.setOnClickListener(MultiClickListener(adapter, 2, scope))
        }
        // The same binder instance is handed over once per scope, together with the formatter.
        scope.f(NotificationItemBinder(scope, richTextFormatter))
    }
}
