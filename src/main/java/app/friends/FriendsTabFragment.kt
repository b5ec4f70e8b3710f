/*
 * Shows one friends tab, chosen by the "status" argument, as a grid list fed by the matching tab
 * in the parent fragment's FriendsViewModel. The tab's items flow goes into the adapter.
 * Swipe-to-refresh and search-query changes both go through refresh, which sends the tab back to
 * page 1 and loads it. Scrolling near the end asks the tab for more, and a false refreshSignal
 * hides the spinner.
 */
package app.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import ru.mangalib.lite.R
import app.adapter.FriendsAdapter
import app.transport.CallbackDispatcher
import app.ui.decoration.VerticalPaddingDecoration
import app.ui.binding.FragmentListBinding
import app.ui3.GridSpanSizeLookup
import app.util.RecyclerUtils
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ui.util.EndlessScrollListener
import app.ui.BaseFragment
import kotlinx.coroutines.launch

class FriendsTabFragment : BaseFragment<ViewBinding>() {

    /**
     * Stays null until onBindingCreated, so a refresh before that skips the reset.
     */
    private var scrollListener: EndlessScrollListener? = null

    // The view model is shared with the parent fragment
    private val viewModel: FriendsViewModel by viewModels({ requireParentFragment() })

    /**
     * The parent fragment must implement FriendActionListener, or this cast throws on first
     * access.
     */
    private val adapter by lazy { FriendsAdapter(requireParentFragment() as FriendActionListener) }

    /**
     * Set when the view is built and reset in onDestroyView.
     */
    internal lateinit var spanSizeLookup: GridSpanSizeLookup

    private val refreshCallback = CallbackDispatcher(19, this)
    /**
     * Key into viewModel.getTabs(); if no tab has this key, every lookup below does nothing.
     */
    private val status by lazy { requireArguments().getInt("status") }

    /**
     * With clear false (swipe refresh), old items stay shown while page 1 reloads; with clear true
     * (new query), buildItems(true) replaces them first.
     */
    fun refresh(clear: Boolean) {
        scrollListener?.resetState()
        viewModel.getTabs()[status]?.let {
            it.loading.value = false
            if (clear) {
                it.items.value = viewModel.buildItems(true)
            }
            it.page = 1
            it.load()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentListBinding.inflate(inflater, container)
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val fragmentListBinding = binding as FragmentListBinding
        fragmentListBinding.swipeRefreshLayout.setOnRefreshListener { refresh(false) }

        val backgroundColor = resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating)
        fragmentListBinding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(backgroundColor)
        fragmentListBinding.swipeRefreshLayout.setColorSchemeColors(resolveThemeAttr(requireContext(), R.attr.colorPrimary))

        val recyclerView = fragmentListBinding.recyclerView
        spanSizeLookup = GridSpanSizeLookup(recyclerView, adapter, intArrayOf(40))
        RecyclerUtils.fitColumns(recyclerView, dpToPxInt(300), spanSizeLookup, 4)
        // Drops horizontal padding and keeps the vertical padding.
        recyclerView.setPadding(0, recyclerView.paddingTop, 0, recyclerView.paddingBottom)
        recyclerView.addItemDecoration(VerticalPaddingDecoration(dpToPxInt(12), dpToPxInt(12)))
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        scrollListener = object : EndlessScrollListener(recyclerView.layoutManager!!) {

            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                viewModel.getTabs()[status]?.let { it ->
                    if (it.loading.value) it.load(true)
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener!!)

        // Only false acts, stopping the swipe spinner; true leaves it as it is.
        viewModel.getTabs()[status]?.refreshSignal?.observe(viewLifecycleOwner, Observer {
            if (!it) (binding as FragmentListBinding).swipeRefreshLayout.isRefreshing = false
        })
        viewModel.getTabs()[status]?.items?.let { flow ->
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                // Collects from CREATED until the view is destroyed, so updates reach the adapter
                // even while stopped.
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect {
                        adapter.submitList(it, refreshCallback)
                    }
                }
            }
        }
        // LiveData replays a value it already holds, so each new view also gets refresh(true).
        viewModel.searchQuery.observe(viewLifecycleOwner, Observer {
            refresh(true)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        spanSizeLookup.reset()
    }
}
