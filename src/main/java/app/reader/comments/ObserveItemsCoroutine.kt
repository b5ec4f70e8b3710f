package app.reader.comments

import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import app.adapter.PagesAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import kotlinx.coroutines.flow.FlowCollector
import reader.comments.CommentsViewModel

/**
 * Turns each emission of the delegate's item list into a new list for items, always led by the
 * root item from itemsProvider.
 */
class ObserveItemsCoroutine(
    private val delegate: CommentsViewModel,
    private val items: PagesAdapter<ReaderItem>,
    private val listenerLazy: Lazy<ReaderScrollListener>,
    private val itemsProvider: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
) {
    suspend fun observeItems() {
        delegate.threadFlow.collect(ItemsCollector(delegate, items, listenerLazy, itemsProvider))
    }

    class ItemsCollector(
        private val delegate: CommentsViewModel,
        private val items: PagesAdapter<ReaderItem>,
        private val listenerLazy: Lazy<ReaderScrollListener>,
        private val itemsProvider: a9.a_2<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
    ) : FlowCollector<List<ReaderItem>?> {
        override suspend fun emit(value: List<ReaderItem>?) {
            if (delegate.needAddLoadPageButton) {
                // Reading listenerLazy.value creates the listener on first use, and only when the
                // thread was reset to its loading row.
                listenerLazy.value.also {
                    if (!it.awaitingScroll) {
                        // A listener already awaiting a scroll keeps waiting; another one waits only
                        // when it has already asked for a page.
                        it.awaitingScroll = it.currentPage != 0
                    }
                    it.resetState()
                }
            }
            // The root item always comes first, followed by the collected items
            items.setItems(
                ArrayList<ReaderItem>().apply {
                    add(itemsProvider.item.root)
                    // A null emission still publishes a list that holds just the root.
                    if (value != null) {
                        addAll(value)
                    }
                },
            )
        }
    }
}
