/*
 * Feeds one notifications tab's rows into a RecyclerView. Each added delegate pairs a binding
 * factory with a predicate that claims rows. submitItems hands a new list to the differ, which
 * compares it with NotificationDiffCallback before the rows change.
 */
package notification.ui

import app.notifications.ItemActionListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import richtext.RichTextFormatter
import ui.util.BackPressHandler

/**
 * The list of one notifications tab: placeholder, label, error and notification rows. The row
 * clicks reach the adapter, which hands them on to the screen's listener.
 */
class NotificationsAdapter(
    listener: ItemActionListener,
    handler: BackPressHandler,
    richTextFormatter: RichTextFormatter,
) : AsyncListDifferDelegationAdapter<NotificationItem>(NotificationDiffCallback()), ItemActionListener by listener {
    init {
        // Delegates are asked in the order they are added here, so an earlier predicate that also
        // matches a row takes it from the later ones.
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                BindingInflater.instance,
                NotificationItemPredicate(),
                ParentViewGroupInflater.instance,
                EmptyBindingInitializer.instance
            )
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(ViewBindingInflater, LabelPredicate(), LabelInflater, LabelDelegateSetup)
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(LoadingInflater, ExpandablePredicate(), ExpandableInflater, ErrorDelegateSetup(handler))
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding(
                NotificationItemInflater,
                NotificationPredicate(),
                NotificationInflater,
                NotificationDelegateBinder(this, richTextFormatter)
            )
        )
    }

    /**
     * The differ ignores a list that is the same instance as the current one, so pass a new list
     * rather than a changed one.
     */
    fun submitItems(list: List<NotificationItem>) {
        items = list
    }
}
