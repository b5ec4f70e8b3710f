/*
 * Shows the user's bans as a paged list under an app bar that stays clear of the status bar.
 * onBindingCreated wires everything once the view exists. The scroll listener asks the view model
 * for more pages near the list end, and swipe-to-refresh goes through a shared action handler. The
 * view model's loadingState hides the refresh spinner. Its content flow replaces the adapter's
 * items on each emission. All observers use viewLifecycleOwner, so they stop when the view is
 * destroyed even though the fragment and view model may live on.
 */
package app.injection.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.ui.adapter.BanItem
import app.ui.adapter.BansAdapter
import app.ui.binding.FragmentListWithAppbarBinding
import app.ui.handlers.MultiActionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.util.EndlessScrollListener

class BansFragment : BaseFragment<FragmentListWithAppbarBinding>() {

    /**
     * Scoped to this fragment, so it is kept across view recreation and configuration changes.
     */
    val viewModel: BansPagingSource by viewModels()

    /** Loads the next page at the end of the list; a refresh resets it. */
    var pagingHelper: EndlessScrollListener? = null

    /**
     * Created on first use, from the main thread only, so no locking is needed; the same adapter
     * is reattached whenever the view is rebuilt.
     */
    private val adapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        BansAdapter()
    }

    // Keeps the app bar content below the status bar.
    private val appbarInsetsHandler: (View, Insets, Rect) -> Unit = { _, insets, _ ->
        binding.appbar.updatePadding(top = insets.top)
    }

    // Hides the refresh indicator once refreshing is over.
    private val refreshingObserver = Observer<Boolean> { refreshing ->
        if (!refreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * repeatOnLifecycle starts collecting each time the owner reaches minState and cancels when it
     * drops below. Each emitted list fully replaces the adapter's items.
     */
    private fun collectBans(
        owner: LifecycleOwner,
        minState: Lifecycle.State,
        flow: Flow<List<BanItem>>
    ) {
        with(owner.lifecycleScope) {
            launch {
                owner.repeatOnLifecycle(minState) {
                    flow.collect { adapter.setItems(it) }
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListWithAppbarBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        addInsetsListener(binding.root, 7, appbarInsetsHandler)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Rebuilt with each new view. onLoadMore ignores page and totalItemsCount because the view
        // model tracks its own paging position.
        pagingHelper = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) = viewModel.loadMore()
        }.also { binding.recyclerView.addOnScrollListener(it) }
        binding.swipeRefresh.setOnRefreshListener(MultiActionHandler(11, this))
        viewModel.loadingState.observe(viewLifecycleOwner, refreshingObserver)
        // With CREATED on the view lifecycle, items keep flowing while the view is stopped, until
        // it is destroyed.
        collectBans(viewLifecycleOwner, Lifecycle.State.CREATED, viewModel.content)
    }
}
