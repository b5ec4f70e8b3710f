/*
 * Shows the reader's items as one vertical RecyclerView list and keeps the view model's reader
 * state in step with the scroll position. showPages hands items to the adapter and, once they are
 * set, scrolls to the state's current page. After that, every scroll runs updateReaderState, which
 * turns the item at currentPosition into a chapter seek or a page change. postScheduled is shared
 * by the layout callback and saveComment, so only the first of them posts its deferred scroll.
 * Scroll and touch events also toggle the activity's bars, and retryAll reloads bound pages whose
 * loaders report an error.
 */
package ru.zenvavo.ui.reader.viewer.webtoon

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.reader.adapter.ReaderItem
import app.reader.adapter.ReaderPageHolder
import app.reader.webtoon.WebtoonAdapter
import app.reader2.PageLoaderDelegate
import app.ui.ScrollableScreen
import app.ui.binding.FragmentReaderWebtoonBinding
import app.ui.reader.ReaderSettingsSheet
import app.util.RecyclerUtils
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import manga.MangaPage
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.ui.reader.ReaderUIState
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout
import ui.reader.BaseReader
import ui.reader.DelegateCallback
import ui.reader.ReaderCallbacks
import ui.reader.ReaderHost

class WebtoonFragment : BaseReader<FragmentReaderWebtoonBinding>(), ReaderCallbacks, ScrollableScreen, DelegateCallback {

    /**
     * Set true once a deferred scroll is posted by either the layout callback or saveComment, and
     * never reset here.
     */
    private var postScheduled = false
    /**
     * Read by onTouch before it lets the top bar show; a nonzero scroll away from the edges clears
     * it.
     */
    private var topEdgeHandled = false

    /**
     * Built on first access rather than at construction, since requireActivity throws before the
     * fragment is attached.
     */
    private val adapterLazy = lazy {
        WebtoonAdapter(viewModel.pageLoader, requireActivity() as ReaderHost, this, this, viewModel.isLocal)
    }

    val pageAdapter: WebtoonAdapter by adapterLazy
    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentReaderWebtoonBinding {
        return FragmentReaderWebtoonBinding.inflate(inflater, group)
    }

    override fun onBindingCreated(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?) {
        val webtoonBinding = binding

        // After each layout that has items while the bars are shown, this posts one scroll to the
        // current page; posting defers the scroll until the layout pass has finished.
        val layoutManager = object : WebtoonLayoutManager(this@WebtoonFragment.requireActivity()) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)

                val fragment = this@WebtoonFragment

                if (fragment.pageAdapter.itemCount > 0 && !fragment.readerActivity.hideBars && !fragment.postScheduled) {
                    webtoonBinding.recyclerView.post {
                        fragment.scrollToCurrentPage(fragment.viewModel.uiState.value, fragment, fragment.pageAdapter.items)
                    }
                    fragment.postScheduled = true
                }
            }
        }
        webtoonBinding.recyclerView.layoutManager = layoutManager

        val rv = webtoonBinding.recyclerView
        rv.setHasFixedSize(true)
        rv.adapter = pageAdapter
        rv.itemAnimator = null
        rv.addOnScrollListener(ScrollListener())
        rv.readerGestureListener = this@WebtoonFragment
    }

    /**
     * Null when the holder at currentPosition is not laid out, is not a ReaderPageLayout, or has
     * no URI yet.
     */
    override val uriFlow: Pair<MangaPage, Uri>?
        get() {
            val webtoonBinding = binding
            val holder = webtoonBinding.recyclerView.findViewHolderForAdapterPosition(this@WebtoonFragment.currentPosition)

            val layout = holder?.itemView as? ReaderPageLayout ?: return null
            val uri = layout.uri ?: return null
            return Pair(layout.page!!, uri)
        }

    /**
     * Needs a branch id and a live view, otherwise it returns false. It schedules a scroll to the
     * last item unless a scroll was already posted. It returns true for position 0 or below, or
     * when the list is already scrolled; for example, position 3 at offset 0 returns false.
     */
    override fun saveComment(comment: Comment?, position: Int): Boolean {
        if (viewModel.getEffectiveBranchId() != null && hasBinding() && isAdded) {
            if (!postScheduled) {
                binding.recyclerView.post { recyclerView.scrollToPosition(pageAdapter.itemCount - 1) }
            }

            postScheduled = true

            return position <= 0 || binding.recyclerView.computeVerticalScrollOffset() != 0
        }
        return false
    }

    /**
     * Acts only while the list sits at offset 0, so a reader who has scrolled is not moved. A null
     * chapter id matches nothing. Example: currentPage 5 in chapter 12 scrolls to the first
     * PageItem with slug 5 and chapterId 12, then passes that index to trySaveComment.
     */
    fun scrollToCurrentPage(state: ReaderUIState?, fragment: WebtoonFragment, items: List<ReaderItem>?) {
        if (state != null && state.currentPage != 0 && fragment.hasBinding()) {
            val webtoonBinding = fragment.binding
            if (webtoonBinding.recyclerView.computeVerticalScrollOffset() == 0) {
                val chapterId = state.getChapterOrBranchId()
                val index = items?.indexOfFirst { item ->
                    (item is ReaderItem.PageItem
                            && item.page.slug == state.currentPage
                            && chapterId != null && item.page.chapterId == chapterId)
                } ?: -1
                if (index != -1) {
                    fragment.binding.recyclerView.scrollToPosition(index)
                    fragment.trySaveComment(index)
                }
            }
        }
    }

    /**
     * Returns the adapter index of the matching page and scrolls there; returns -1 when there is
     * no match or no view.
     */
    override fun findPageIndex(slug: Int, chapterId: Long): Int {
        if (hasBinding() && isAdded) {
            val list = pageAdapter.items
            val index = list.indexOfFirst {
                it is ReaderItem.PageItem && it.page.slug == slug && it.page.chapterId == chapterId
            }
            if (index != -1) {
                binding.recyclerView.scrollToPosition(index)
            }
            return index
        }
        return -1
    }

    /**
     * At the top edge this is the first visible item and at the bottom edge the last visible item,
     * so a short first or last page still counts as current when the list can scroll no further.
     * Elsewhere it is the centre item.
     */
    val currentPosition: Int
        get() {
            val webtoonBinding = binding
            val rv = webtoonBinding.recyclerView

            return if (!rv.canScrollVertically(-1)) {
                (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            } else if (!rv.canScrollVertically(1)) {
                (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            } else {
                RecyclerUtils.findCenterItemPosition(rv)
            }
        }

    /**
     * Returns early when the position is outside the list; item types other than chapters and
     * pages are ignored.
     */
    fun updateReaderState(state: ReaderUIState?) {
        val list = pageAdapter.items
        val pos = list.getOrNull(currentPosition) ?: return

        when (pos) {
            is ReaderItem.ChapterItem -> viewModel.onChapterSeek(pos.chapter.id)
            is ReaderItem.PageItem -> {
                // Example: the state is chapter 7, slug 3, totalPages 10. An item in chapter 7
                // with slug 3 at position 10 is skipped, while the same item at position 9 is
                // reported.
                val skip = state != null
                        && state.chapter?.id == pos.page.chapterId
                        && state.currentPage == pos.page.slug
                        && pos.position == state.totalPages

                return if (skip) {} else viewModel.onPageChanged(pos.page, pos.position)
            }
            else -> {}
        }
    }

    /**
     * Only holders currently bound are found, so failed pages scrolled off screen are not retried.
     * All collected loaders are marked loading and notified before any retry starts.
     */
    fun retryAll() {
        if (!hasBinding()) return

        val binding = binding
        val rv = binding.recyclerView

        val items = mutableListOf<Pair<MangaPage, PageLoaderDelegate>>()

        val count = rv.adapter?.itemCount ?: 0

        for (i in 0 until count) {
            // Returns null for positions with no bound holder; those are passed over.
            val holder = rv.findViewHolderForAdapterPosition(i)

            if (holder is ReaderPageHolder && holder.pageLoader.state == PageLoaderDelegate.State.ERROR
                && holder.getPage() != null) {
                items.add(Pair(holder.getPage()!!, holder.pageLoader))
            }
        }

        if (items.isNotEmpty()) {
            // Put every collected page back into state 2 before reloading them one by one
            for ((page, pageLoader) in items) {
                pageLoader.state = PageLoaderDelegate.State.LOADING
                pageLoader.callback.onLoadStart()
            }

            // The retries run in list order inside one coroutine in viewModelScope, not in the
            // view's scope.
            viewModel.viewModelScope.launch {
                items.forEach { (page, pageLoader) ->
                    pageLoader.retryAsync(page)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter first lets the RecyclerView release its holders while the view
        // still exists; pageAdapter itself stays held by the lazy.
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    /**
     * updateReaderState runs right after setItems returns, not in its callback, whereas the scroll
     * to the current page waits for the callback.
     */
    override fun showPages(list: List<ReaderItem>?, state: ReaderUIState?) {
        if (hasBinding() && isAdded) {
            pageAdapter.setItems(list) {
                scrollToCurrentPage(state, this@WebtoonFragment, list)
            }

            updateReaderState(state)
        }
    }

    override fun onLoadJobCompleted() {}

    fun onPageSelected(page: MangaPage, position: Int) {}

    fun onSystemUiChanged(isHidden: Boolean) {}

    fun onHideControls() {}

    /**
     * The first argument is true only when topEdgeHandled is false and the list can scroll up; the
     * second is true when it can scroll down.
     */
    override fun onTouch(event: MotionEvent) {
        if (!isAdded || !hasBinding()) return

        with(readerActivity) {
            val rv = this@WebtoonFragment.binding.recyclerView

            setBarsVisible(
                !topEdgeHandled && rv.canScrollVertically(-1),
                rv.canScrollVertically(1)
            )
        }
    }

    /** A tap on the webtoon list is its gesture: the bars are shown as onTouch places them. */
    override fun onSingleTap(e: MotionEvent) = onTouch(e)

    fun canSwipeBack(): Boolean = false

    override fun getAppBarLayout(): AppBarLayout? = null

    /** The page error's "clear cache": the chapters are refreshed, then every failed page is retried. */
    override fun clearCache() {
        readerActivity.launchUnlessRunning {
            retryAll()
        }
    }

    /** The page error's "change server": the reader settings, where the image server is chosen. */
    override fun changeServer() {
        val act = readerActivity
        ReaderSettingsSheet().show(act.supportFragmentManager, "ReaderSettingsSheet")
    }

    /**
     * At an edge (the top while moving up, or the bottom at any time) updateBars gets true for
     * whichever edge is reached. Any other nonzero move hides both bars and clears topEdgeHandled.
     * Every callback, including dy 0, refreshes the reader state.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val fragment = this@WebtoonFragment
            if (!recyclerView.canScrollVertically(-1) && dy < 0
                || !recyclerView.canScrollVertically(1)
            ) {
                fragment.readerActivity.updateBars(
                    !recyclerView.canScrollVertically(-1),
                    !recyclerView.canScrollVertically(1)
                )
            } else if (dy != 0) {
                with(fragment.readerActivity) {
                    updateBars(false, false)
                    fragment.topEdgeHandled = false
                }
            }

            fragment.run {
                updateReaderState(viewModel.uiState.value)
            }

            super.onScrolled(recyclerView, dx, dy)
        }
    }
}
