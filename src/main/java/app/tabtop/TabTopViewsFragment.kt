/*
 * Shows one tab of a grid inside a parent fragment, taking TopViewsViewModel from the parent's
 * ViewModelStore so this fragment and the parent share one ViewModel instance. When the view is
 * created, it loads the tab once and sets up pull-to-refresh. It then lays out the grid by card
 * width and feeds the tab's content flow into the adapter while the view exists. Pull-to-refresh
 * and endless scrolling both call reloadTab with this tab's id.
 */
package app.tabtop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detail.MediaActionsListener
import ui.util.BackPressHandler
import app.runtime.DispatchRunnable
import app.ui.BaseFragment
import app.ui.binding.FragmentListBinding
import app.ui3.GridSpanSizeLookup
import app.util.RecyclerUtils
import app.util.ThemeUtils
import app.util.dpToPxInt
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ui.util.EndlessScrollListener

internal class TabTopViewsFragment : BaseFragment<FragmentListBinding>() {

    /**
     * Resolved on first use and cached, so requireParentFragment runs only after attach. No
     * locking is used.
     */
    private val ownerProducer = lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }

    /**
     * If the parent does not implement HasDefaultViewModelProviderFactory, Empty extras and this
     * fragment's own default factory are used instead.
     */
    private val viewModel: TopViewsViewModel by createViewModelLazy(
        TopViewsViewModel::class,
        { ownerProducer.value.viewModelStore },
        {
            (ownerProducer.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            (ownerProducer.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )

    private val tabId by lazy {
        // Index into viewModel.tabItems. getInt yields 0 when the key is absent.
        requireArguments().getInt("tabId")
    }

    private val adapter by lazy {
        // Both casts throw ClassCastException if the parent does not implement
        // MediaActionsListener and BackPressHandler.
        TabTopAdapter(requireParentFragment() as MediaActionsListener, requireParentFragment() as BackPressHandler)
    }

    /** Tied to the RecyclerView of the current view, so it is built again with each view. */
    lateinit var spanSizeLookup: GridSpanSizeLookup

    private fun createSpanSizeLookup() = run {
        // Items whose view type is 40 take a full row. All others fill single columns.
        GridSpanSizeLookup(
            recyclerView = binding.recyclerView,
            adapter = adapter,
            fullSpanViewTypes = intArrayOf(40)
        )
    }

    /**
     * Passed to the adapter together with every new item list.
     */
    private val reloadCallback = DispatchRunnable(13, this)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, container)
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {

        // The loaded flag lives in the shared ViewModel, so a recreated view does not start the
        // first load again.
        viewModel.tabItems[tabId].also { tab ->
            if (!tab.loaded) {
                tab.loaded = true
                tab.loadTab(false)
            }

            with(binding) {

                val background = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating)

                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(background)
                swipeRefreshLayout.setColorSchemeColors(*intArrayOf(
                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary)
                ))
                swipeRefreshLayout.setBackgroundColor(
                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorForeground)
                )
                swipeRefreshLayout.setOnRefreshListener { viewModel.reloadTab(tabId) }

                spanSizeLookup = createSpanSizeLookup()
                recyclerView.apply {
                    // The card width dimension is truncated to whole pixels before columns are
                    // fitted.
                    RecyclerUtils.fitColumns(
                        this,
                        (this@TabTopViewsFragment.resources.getDimension(R.dimen.card_item_width)).toInt(),
                        spanSizeLookup,
                        4
                    )

                    // Side and top padding are replaced while the existing bottom padding is kept.
                    // With clipToPadding off, items scroll through the padding.
                    setPadding(
                        6.dpToPxInt(),
                        8.dpToPxInt(),
                        6.dpToPxInt(),
                        paddingBottom
                    )
                    clipToPadding = false

                    // The listener casts the current layoutManager to GridLayoutManager, so a grid
                    // manager must already be set here.
                    addOnScrollListener(TabGridScrollListener(layoutManager))
                    adapter = this@TabTopViewsFragment.adapter
                    setHasFixedSize(true)
                }

                tab.visible.observe(viewLifecycleOwner) {
                    // Hiding the tab clears the refresh spinner. A true value leaves it unchanged.
                    if (!it) binding.swipeRefreshLayout.isRefreshing = false
                }

                val flow = tab.content

                viewLifecycleOwner.lifecycleScope.launch {
                    // Collection runs while the view lifecycle is at least CREATED, so it stops
                    // when the view is destroyed.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { items ->
                            adapter.setItems(items, reloadCallback)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // spanSizeLookup is lateinit, so this assumes onBindingCreated ran for this view.
        spanSizeLookup.reset()
    }

    private inner class TabGridScrollListener(
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessScrollListener(layoutManager as GridLayoutManager) {
        /**
         * page and totalItemsCount are ignored. Loading more makes the same reloadTab call as
         * pull-to-refresh.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            viewModel.reloadTab(tabId)
        }
    }
}
