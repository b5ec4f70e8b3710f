package app.reader.comments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentReaderWebtoonBinding
import app.reader.adapter.ReaderItem
import app.reader.presenter.ReaderCommentsPresenter
import app.util.RecyclerUtils
import ui.util.EndlessScrollListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * The layout manager must be a non-null LinearLayoutManager, or the cast throws.
 */
class ReaderScrollListener(
        private val adapter: AsyncListDifferDelegationAdapter<ReaderItem>,
        private val presenter: ReaderCommentsPresenter,
        private val binding: AdapterDelegateViewBindingViewHolder<ReaderItem.RootWrapper, FragmentReaderWebtoonBinding>,
        lm: RecyclerView.LayoutManager?
) : EndlessScrollListener(lm as LinearLayoutManager) {
    /**
     * Set when a comment row at the centre triggers hideControls; cleared once the page is at the centre again.
     */
    var lastAtEnd = false

    override fun onLoadMore(page: Int, totalItems: Int) {
        // Acts only on the first load request and only when the list holds more than one item.
        if (page != 1 || totalItems <= 1) return
        val items = adapter.items
        val item = items.getOrNull(totalItems - 1)
        // Requests the page change only when the last item is a ToggleItem.
        if (item !is ReaderItem.ToggleItem) return
        presenter.requestPage(binding.item.root.page, binding.absoluteAdapterPosition)
    }

    override fun onScrolled(
            view: RecyclerView,
            dx: Int,
            dy: Int
    ) {
        super.onScrolled(view, dx, dy)
        if (presenter.isGuideShown()) {
            val lm = binding.binding.recyclerView.layoutManager as LinearLayoutManager
            // Returns NO_POSITION (-1) for an empty list; getOrNull then yields null, which is not
            // the page.
            val pos = lm.findFirstVisibleItemPosition()
            val item = adapter.items.getOrNull(pos)
            if (item !is ReaderItem.PageItem) presenter.hideGuide()
        }
        // A centre position outside the list ends the handler here.
        val item = RecyclerUtils.findCenterItemPosition(binding.binding.recyclerView)
            .let(adapter.items::getOrNull) ?: return
        // The bars switch to comment reading whenever the centre item is not the page. hideControls
        // runs only when lastAtEnd was false.
        if (item !is ReaderItem.PageItem && !lastAtEnd) {
            presenter.setBarsVisible(visible = true)
            presenter.hideControls()
            lastAtEnd = true
        } else {
            presenter.setBarsVisible(visible = item !is ReaderItem.PageItem)
            lastAtEnd = item !is ReaderItem.PageItem
        }
    }

}
