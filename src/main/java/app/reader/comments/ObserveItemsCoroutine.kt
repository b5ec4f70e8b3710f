package app.reader.comments

import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import kotlinx.coroutines.flow.FlowCollector
import reader.comments.CommentsViewModel

/**
 * Turns each emission of the delegate's item list into a new list for items, always led by the
 * root item from itemsProvider.
 */
class ObserveItemsCoroutine(
    private val delegate: CommentsViewModel,
    private val items: z8.d_2<ReaderItem>,
    private val listenerLazy: Lazy<ReaderScrollListener>,
    private val itemsProvider: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
) {
    suspend fun observeItems() {
        delegate.items.collect(ItemsCollector(delegate, items, listenerLazy, itemsProvider))
    }

    class ItemsCollector(
        private val delegate: CommentsViewModel,
        private val items: z8.d_2<ReaderItem>,
        private val listenerLazy: Lazy<ReaderScrollListener>,
        private val itemsProvider: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
    ) : FlowCollector<List<ReaderItem>?> {
        override suspend fun emit(value: List<ReaderItem>?) {
            if (delegate.cancelled) {
                // Reading listenerLazy.value creates the listener on first use, and only when the
                // delegate is cancelled.
                listenerLazy.value.also {
                    if (!it.attached) {
                        // An attached listener stays attached; a detached one becomes attached
                        // only when pageMode is non-zero.
                        it.attached = it.pageMode != 0
                    }
                    it.refresh()
                }
            }
            // The root item always comes first, followed by the collected items
            items.c(
                ArrayList<ReaderItem>().apply {
                    add(itemsProvider.h().root)
                    // A null emission still publishes a list that holds just the root.
                    if (value != null) {
                        addAll(value)
                    }
                },
            )
        }
    }
}
