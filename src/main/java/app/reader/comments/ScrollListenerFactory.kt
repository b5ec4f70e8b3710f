/*
 * Creates the ReaderScrollListener for a page row from its adapter, its presenter and its
 * recyclerView's layout manager, as a Function0 suited to a lazy holder.
 */
package app.reader.comments

import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import app.reader.presenter.ReaderCommentsPresenter
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ScrollListenerFactory(
        private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
        private val adapter: AsyncListDifferDelegationAdapter<ReaderItem>,
        private val presenter: ReaderCommentsPresenter
) : Function0<ReaderScrollListener> {

    override fun invoke(): ReaderScrollListener {
        return ReaderScrollListener(
                adapter,
                presenter,
                binding,
                binding.binding.recyclerView.layoutManager
        )
    }

}
