/*
 * Base fragment for a filterable media list. It observes the coordinator's query, selected type,
 * search text, sort field, sort order and refresh signal, and resets the list or its header when
 * any of them changes. showLoading opens a sort sheet and hideLoading opens a type sheet. Both
 * sheets report picks back through onControlsItemSelected, told apart by their "tagType" value.
 * onEventReceived writes bookmark and folder changes into the coordinator's loaded items and into
 * the adapter rows, so both stay in step.
 */
package app.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.media.list.MediaItem2
import app.media.list.MediaListAdapter
import ui.preview.PreviewFragment
import app.model.sort.SortOrder
import app.navigation.findRouter
import app.ui.BaseFragment
import app.ui.sheet.ControlsSectionView
import app.ui.sheet.ControlsSectionsSheet
import app.ui.sheet.DisplayListener
import kotlinx.coroutines.Dispatchers
import com.github.terrakok.cicerone.androidx.FragmentScreen
import content.ToolbarActionListener
import content2.SourceTypes
import filter.FiltersFragment2
import androidx.viewbinding.ViewBinding
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import ui.util.EndlessScrollListener

/**
 * Subclasses supply the coordinator and adapter and may set endlessListener; refresh checks
 * whether it is initialized before resetting it.
 */
abstract class BaseFilterFragment<T : ViewBinding, VM : MediaListViewModel> : BaseFragment<T>(), MediaListView,
    ToolbarActionListener, DisplayListener {

    abstract val coordinator: VM

    abstract val adapter: MediaListAdapter

    lateinit var endlessListener: EndlessScrollListener

    /**
     * Types in the order last shown in the type sheet, so a picked index maps back to a type;
     * while null, type picks are ignored.
     */
    private var typeItems: ArrayList<MediaType>? = null

    /**
     * One lazily built filters fragment is reused for every navigation; onBindingCreated gives it
     * the coordinator.
     */
    private val catalogFragment by lazy {
        FiltersFragment2().apply {
            arguments = Bundle().apply { putString("tag", "catalog") }
        }
    }

    protected val filtersRequest by lazy {
        // The screen factory returns that same cached fragment each time.
        FragmentScreen("filters", false, { catalogFragment })
    }

    override fun onRetry() {
        findRouter().navigateTo(filtersRequest)
    }

    final override fun showLoading() {
        // Sort orders are listed in SortOrder.values() order, which onControlsItemSelected uses to
        // map section 1 indexes back.
        val sortItems = SortOrder.values().map { MenuItem(title = getString(it.id)) }
        val filters = coordinator.filters
        val filterItems = filters.map { MenuItem(title = it.title) }
        val sortFilter = coordinator.sortBy.value
        // With no sort field chosen, the selected index comes from indexOfFirst and is -1 unless
        // some filter id matches.
        val sortId = sortFilter?.id ?: ""
        val sortOrder = coordinator.sortType.value ?: SortOrder.DESCENDING
        // Section 0 holds the sort fields and section 1 the sort orders; onControlsItemSelected
        // branches on that section order.
        val sections = arrayListOf(
            ControlsSection(null, false, filterItems, filters.indexOfFirst { sortId == it.id }),
            ControlsSection(null, true, sortItems, SortOrder.values().indexOf(sortOrder))
        )
        val title = getString(R.string.sort_title)
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putParcelableArrayList("items", sections)
        bundle.putString("tagType", "sort")
        val sheet = ControlsSectionsSheet()
        sheet.arguments = bundle
        sheet.show(
            childFragmentManager,
            "ControlsBottomSheet"
        )
    }

    final override fun hideLoading() {
        // Only types that have titles; fall back to the default source type
        var types: ArrayList<MediaType> = MediaType.values().filterTo(ArrayList()) {
            (coordinator.selectedIds?.getOrNull(it.typeId.toInt() - 1) ?: 0) > 0
        }
        // A type is kept when selectedIds at typeId minus one is above zero, e.g. typeId "3" reads
        // selectedIds[2]. If none qualify, only the type whose id equals the default source type
        // is listed.
        if (types.isEmpty()) {
            types = arrayListOf(MediaType.values().first { it.typeId == SourceTypes.defaultSourceType.id })
        }
        typeItems = types
        // The preselected row is the index of the current selectedFilter, or -1 when it is not
        // among the listed types.
        val sections = arrayListOf(
            ControlsSection(
                null,
                false,
                types.map {
                    // The subtitle is the count for the type; a non-numeric typeId looks up index
                    // -1, gets null and shows "0".
                    MenuItem(
                        title = getString(it.labelRes),
                        subtitle = (coordinator.selectedIds?.getOrNull(it.typeId.toIntOrNull()?.minus(1) ?: -1) ?: 0).toString(),
                        type = ControlsSectionView.ItemStyle.ITEM
                    )
                },
                typeItems!!.indexOf(coordinator.selectedFilter.value)
            )
        )
        val title = getString(R.string.type_of_titles)
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putParcelableArrayList("items", sections)
        bundle.putString("tagType", "type")
        val sheet = ControlsSectionsSheet()
        sheet.arguments = bundle
        sheet.show(
            childFragmentManager,
            "ControlsBottomSheet"
        )
    }

    /**
     * The tag is the "tagType" the sheet was opened with; type picks ignore sectionIndex.
     */
    final override fun onControlsItemSelected(sectionIndex: Int, itemIndex: Int, tag: String?) {
        when (tag) {
            "type" -> {
                val types = typeItems ?: return
                // Setting selectedFilter also fires its observer, which calls refresh(true).
                coordinator.selectedFilter.value = types[itemIndex]
                updateHeader()
            }
            "sort" -> {
                when (sectionIndex) {
                    // Out-of-range indexes are dropped by getOrNull.
                    0 -> coordinator.filters.getOrNull(itemIndex)?.let { coordinator.sortBy.value = it }
                    1 -> coordinator.sortType.value = SortOrder.values()[itemIndex]
                }
            }
        }

    }

    final override fun showTitle(title: String?) {
        // A null title searches with an empty string.
        coordinator.performSearch(title.orEmpty())
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // The filters fragment needs the coordinator before it is shown.
        catalogFragment.coordinator = coordinator
        // Each observer resets the list. Only a type change passes true, which cancels the running
        // load first.
        coordinator.query.observe(viewLifecycleOwner) {
            refresh()
        }
        coordinator.selectedFilter.observe(viewLifecycleOwner) {
            refresh(true)
        }
        coordinator.searchQuery.observe(viewLifecycleOwner) {
            refresh()
        }
        coordinator.sortBy.observe(viewLifecycleOwner) {
            refresh()
        }
        coordinator.sortType.observe(viewLifecycleOwner) {
            refresh()
        }
        coordinator.refreshSignal.observe(viewLifecycleOwner) {
            updateHeader()
        }
    }


    /**
     * Only the first row is touched. If it is a Group header, it gets the current query, type and
     * counts. selectedFilter must be non-null here. Row 0 is redrawn with a Unit payload in either
     * case.
     */
    fun updateHeader() {
        (adapter.items.firstOrNull())?.let { first ->
            if (first is MediaItem2.Group) {
                first.name = coordinator.query.value
                first.type = coordinator.selectedFilter.value!!
                first.ids = coordinator.selectedIds
            }
            adapter.notifyItemChanged(0, Unit)
        }
    }

    /**
     * Called by every observer; isSort is true only when the selected type changes.
     */
    fun refresh(isSort: Boolean = false) {
        if (::endlessListener.isInitialized) {
            endlessListener.resetState()
        }
        // All list state is cleared and paging restarts at page 1 before loading, so old items and
        // errors are not shown with the new results.
        // Changing the type cancels any load still running before the new one starts, so results
        // for the previous type cannot arrive after this one.
        if (isSort) {
            coordinator.job?.cancel()
        }
        coordinator.reset2(true)
        updateHeader()
    }

    override fun onMediaSelected(media: Media, status: Int?) {
        // The screen key carries source and id, so each media item gets its own key.
        findRouter().navigateTo(
            FragmentScreen("preview_${media.source}_${media.id}", false, { PreviewFragment.newInstance(media, status) })
        )
    }

    final override fun onEvent(data: Any) {}

    final override fun onEventReceived(type: Int, data: Any) {
        // Events that arrive while the view is gone are dropped.
        if (!hasBinding() || !isAdded) return

        when (type) {
            // Bookmark of a media item changed: data is (media, bookmark)
            12 -> {
                val pair = data as? Pair<*, *> ?: return
                val media = pair.first as? Media ?: return
                val list = adapter.items ?: return
                // A row matches only when both id and source match, since ids alone may repeat
                // across sources.
                val position = list.indexOfFirst { it is MediaItem2.Title && it.media.id == media.id && it.media.source == media.source }
                if (position == -1) return
                val bookmark = (pair.second as? Bookmark)
                // The folder is the cached one whose id equals the bookmark status; a missing
                // bookmark or no match clears the folder.
                val folder = coordinator.contentCache.folders.stateFlow.value?.find { it.folderId == bookmark?.status }
                (adapter.items.getOrNull(position) as MediaItem2.Title?)?.media?.folder = folder
                adapter.notifyItemChanged(position, Unit)
            }

            // A folder was edited
            17 -> {
                val updatedFolder = data as? Folder ?: return

                // Loaded items are updated too, so rows built from them later show the edited
                // folder.
                coordinator.loadedItems()?.forEach { item ->
                    if (item.folder?.folderId == updatedFolder.folderId) {
                        item.folder = updatedFolder
                    }
                }

                adapter.items?.forEachIndexed { index, item ->
                    if (item is MediaItem2.Title && item.media.folder?.folderId == updatedFolder.folderId) {
                        item.media.folder = updatedFolder
                        adapter.notifyItemChanged(index, Unit)
                    }
                }
            }

            // Items of one folder moved to another: data is (old folder id, new folder id or -1)
            18 -> {
                val pair = data as? Pair<*, *> ?: return
                val oldFolderId = pair.first as Int
                val newFolderId = pair.second as Int
                // A new id of -1 clears the folder on every affected item.
                val folder = if (newFolderId != -1) {
                    coordinator.contentCache.folders.stateFlow.value?.find { it.folderId == newFolderId }
                } else null

                coordinator.loadedItems()?.forEach { item ->
                    if (item.folder?.folderId == oldFolderId) {
                        item.folder = folder
                    }
                }

                adapter.items?.forEachIndexed { index, item ->
                    if (item is MediaItem2.Title && item.media.folder?.folderId == oldFolderId) {
                        item.media.folder = folder
                        adapter.notifyItemChanged(index, Unit)
                    }
                }
            }
        }
    }

    /**
     * Empty companion object.
     */
    companion object
}
