/*
 * Shows a team's media as a paged grid inside a parent fragment, and shares the parent's
 * TeamViewModel as its coordinator. When the view is bound, a span lookup, a column fit, an
 * endless scroll listener and the adapter are wired into the RecyclerView. Two collectors then
 * feed it: the content flow replaces the adapter items, and for signed-in users the cached folders
 * are merged into the list. Scrolling near the end calls loadMore, and tapping an item opens its
 * preview through the parent's router.
 */
package ui.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.catalog.BaseFilterFragment
import app.media.list.MediaListAdapter
import app.navigation.findRouter
import app.runtime.PageLoadCallback
import app.ui.binding.RecyclerItemBinding
import app.ui.cache.ContentCache
import app.ui3.GridSpanSizeLookup
import app.util.ViewEffects
import app.util.fitColumns
import com.github.terrakok.cicerone.androidx.FragmentScreen
import content2.SourceTypes
import kotlinx.coroutines.launch
import preview.PreviewScreen
import ru.zenvavo.client.model.media.Media
import ru.mangalib.lite.R

class TeamMediaListFragment : BaseFilterFragment<RecyclerItemBinding, TeamViewModel>() {

    /**
     * Scoped to the parent fragment, so this list sees the same state as the parent;
     * requireParentFragment throws if the fragment is not nested.
     */
    private val viewModel: TeamViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Lazy, so the adapter is built on first use in onBindingCreated, when the shared coordinator
     * can be reached.
     */
    override val adapter: MediaListAdapter by lazy {
        MediaListAdapter(this, coordinator.isRefreshing, this)
    }

    /**
     * Assigned in onBindingCreated; onDestroyView reads it, so it must not run before the view is
     * bound.
     */
    internal lateinit var preloader: GridSpanSizeLookup

    private val pageLoadCallback = PageLoadCallback (20, this)


    override val coordinator: TeamViewModel
        get() = viewModel

    /**
     * Retry opens the filter request through the parent's router, not by reloading here.
     */
    override fun onRetry() {
        findRouter(requireParentFragment()).navigateTo(filtersRequest)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): RecyclerItemBinding =
        RecyclerItemBinding.inflate(inflater, parent)

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // Must exist before fitColumns, which receives it.
        preloader = GridSpanSizeLookup(binding.recyclerView, adapter, intArrayOf(40))
        with(binding.recyclerView) {
            fitColumns(
                this@TeamMediaListFragment.resources.getDimension(R.dimen.card_item_width).toInt(),
                preloader
            )
            endlessListener = EndlessScrollListener(this@TeamMediaListFragment, layoutManager)
            isNestedScrollingEnabled = true
            updatePadding(
                left = ViewEffects.dpToPxInt(6),
                right = ViewEffects.dpToPxInt(6)
            )
            addOnScrollListener(endlessListener)
            adapter = this@TeamMediaListFragment.adapter
        }
        coordinator.apply {
            // The cast relies on fitColumns having set a GridLayoutManager; EndlessScrollListener
            // makes the same cast.
            flowPreferences.bindCardsCount(binding.recyclerView.layoutManager as GridLayoutManager, this@TeamMediaListFragment)
            val content = content
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection is bound to the view lifecycle and is cancelled when the view is
                // destroyed, so no stale view gets updates.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    content.collect { media ->
                        adapter.setItems(media, pageLoadCallback)
                    }
                }
            }
            // Checked once when the view is created; signing in later does not start the folder
            // collector until the view is rebuilt.
            if (authManager.isAuthorized) {
                val items = contentCache.folders.stateFlow
                viewLifecycleOwner.lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                        items.collect {
                            // Folder items are merged only once the media list has content
                            if (!loadedItems().isNullOrEmpty() && it != null) {
                                // Filters by the selected filter's typeId, or by the default
                                // source type when no filter is selected.
                                mergeBookmarkItems(
                                    ContentCache.FolderFilter.filterBySite(selectedFilter.value?.typeId ?: SourceTypes.defaultSourceType.id, it)
                                )
                            }
                        }
                    }
                }
            }

        }
        // The base setup runs only after the list and the collectors are in place.
        super.onBindingCreated(inflater, container, savedInstanceState)
    }

    override fun onMediaSelected(item: Media, position: Int?) {
        findRouter(requireParentFragment()).navigateTo(
            FragmentScreen("preview_" + item.id, false, PreviewScreen(item, 4, position))
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        preloader.reset()
    }

    private class EndlessScrollListener(private val fragment: TeamMediaListFragment, layoutManager: RecyclerView.LayoutManager?) :
        ui.util.EndlessScrollListener(layoutManager as GridLayoutManager) {

        /**
         * The page and the count are ignored; the coordinator keeps its own paging position.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            fragment.coordinator.loadMore()
        }
    }
}
