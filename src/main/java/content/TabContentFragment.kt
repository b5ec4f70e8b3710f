/*
 * Shows one tab of a view model as a paged grid. Subclasses supply the view model and adapter, and
 * tabId from the arguments picks the tab in getViewModel().tabs. The tab's content flow is
 * collected into the adapter. Pull-to-refresh and scrolling to the end both call reloadTab(tabId),
 * and the refresh spinner is cleared when the adapter commits a list or the tab becomes invisible.
 */
package content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.binding.FragmentListBinding
import kotlinx.coroutines.launch
import app.adapter.PagesAdapter
import app.ui3.GridSpanSizeLookup
import ru.mangalib.lite.R
import ui.util.EndlessScrollListener
import app.util.RecyclerUtils
import app.util.ThemeUtils
import app.util.dpToPxInt

abstract class TabContentFragment<VM : ContentTabViewModel<*, T>, T : Any> : BaseFragment<FragmentListBinding>() {

    /**
     * Read lazily on first use; requireArguments throws if the fragment has no arguments, and a
     * missing key reads as 0.
     */
    val tabId: Int by lazy {
        requireArguments().getInt("tabId")
    }

    /**
     * Passed to setItems as the commit callback; the view check keeps it from touching binding
     * after the view is gone.
     */
    private val onListCommitted = Runnable {
        if (view != null) binding.swipeRefreshLayout.isRefreshing = false
    }

    open val paginator: GridSpanSizeLookup by lazy {
        GridSpanSizeLookup(
            recyclerView = binding.recyclerView,
            adapter = createAdapter(),
            fullSpanViewTypes = intArrayOf(40)
        )
    }

    /**
     * -1 means no fixed width, so the columns fall back to R.dimen.card_item_width; for example, a
     * subclass returning 120 makes fitColumns use 120 as the column width.
     */
    open val fixedWidth: Int = -1

    var scrollListener: EndlessScrollListener? = null
        private set

    final override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, container)
    }

    final override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        binding.recyclerView.apply {
            RecyclerUtils.fitColumns(
                view = this,
                columnWidth = if (fixedWidth != -1) fixedWidth else this@TabContentFragment.resources.getDimension(R.dimen.card_item_width).toInt(),
                spanSizeLookup = paginator
            )
            val padding = dpToPxInt(6)
            setPadding(padding, padding, padding, padding)

            // Подгрузка следующей страницы при прокрутке до конца списка
            scrollListener = PagingScrollListener(layoutManager).also { addOnScrollListener(it) }
            adapter = createAdapter()
        }
        binding.swipeRefreshLayout.apply {
            setProgressBackgroundColorSchemeColor(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    R.attr.colorBackgroundFloating
                )
            )
            setColorSchemeColors(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    R.attr.colorPrimary
                )
            )
            setOnRefreshListener {
                getViewModel().reloadTab(tabId)
            }
        }
        onContentReady()
        // If there is no tab at tabId, setup stops here: onContentReady has already run, but no
        // content is collected.
        val tab = getViewModel().tabs.getOrNull(tabId) ?: return
        tab.visible.observe(viewLifecycleOwner) { visible ->
            if (!visible) binding.swipeRefreshLayout.isRefreshing = false
        }
        val content = tab.content
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Tied to the view lifecycle, so collection ends with the view and each new view
            // starts its own collector.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                content.collect { items ->
                    createAdapter().setItems(items, onListCommitted)
                }
            }
        }
    }

    abstract fun getViewModel(): VM

    abstract fun createAdapter(): PagesAdapter<T>

    open fun onContentReady() {}

    /**
     * paginator is a fragment property that outlives each view, so it is reset here when the view
     * is destroyed.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        paginator.reset()
    }

    /**
     * The cast requires fitColumns to have installed a GridLayoutManager; any other layout
     * manager, or null, throws when the listener is built.
     */
    inner class PagingScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            getViewModel().reloadTab(tabId)
        }
    }
}
