/*
 * Shows the catalog as a three-column grid fed by CatalogViewModel.content, with the toolbar
 * opening the sort sheet or the filters screen. A change to query, sortBy, sortType or queryFlow
 * calls loadData(true), while swipe-to-refresh and retry call loadData(false). The sort sheet
 * reports back through onControlsItemSelected, which writes sortBy or sortType and so sets off the
 * reload through those observers. The other overrides only navigate to user, team, title or person
 * screens.
 */
package app.catalog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.catalog.item.CatalogItem
import app.client.SettingsStore
import app.detail.MediaActionsListener
import app.model.sort.SortOrder
import app.navigation.findRouter
import app.profile.ProfileFragment
import app.transport.CallbackDispatcher
import app.ui.binding.FragmentListWithAppbarBinding
import app.ui.sheet.ControlsSectionsSheet
import app.ui.sheet.DisplayListener
import com.github.terrakok.cicerone.androidx.FragmentScreen
import filter.FiltersFragment2
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ui.preview.PreviewFragment
import ui.util.BackPressHandler
import ui.util.EndlessScrollListener

/** The catalog tab: the titles of the current site, searched, sorted and filtered. */
class CatalogFragment : HiltCatalogFragment<FragmentListWithAppbarBinding>(), MediaActionsListener,
    BackPressHandler, DisplayListener {

    /** Set by the component when the fragment is attached. */
    lateinit var flowPreferences: SettingsStore

    /**
     * Renames the delegated property's getter so it does not clash on the JVM with the public
     * getViewModel() below.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel: CatalogViewModel by viewModels()

    /**
     * Created on first use and kept for the fragment's lifetime; the span lookup reads its items.
     */
    private val adapter by lazy { MediaFiltersViewModel(this) }

    fun getViewModel(): CatalogViewModel = viewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWithAppbarBinding =
        FragmentListWithAppbarBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        addInsetsListener(binding.appBar, 7) { v, insets, padding -> v.updatePadding(top = padding.top + insets.top) }
        binding.toolbar.setTitle(R.string.catalog)
        // These ids are what the click listener switches on; any id but MENU_SORT opens the
        // filters.
        binding.toolbar.menu.add(0, MENU_SORT, 0, R.string.sort_title)
        binding.toolbar.menu.add(0, MENU_FILTERS, 1, R.string.filters)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                MENU_SORT -> showSortSheet()
                else -> openFilters()
            }
            // Returning true marks the click as handled.
            true
        }
        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // Titles fill one column each; the search field, loading and error rows take the whole width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a MediaItem2 at position 4 gets 1 of 3 spans, so three titles share a
            // row; a null list or a position past its end gets all 3.
            override fun getSpanSize(position: Int): Int =
                if (adapter.items?.getOrNull(position) is CatalogItem.MediaItem2) 1 else SPAN_COUNT
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            // page and totalItemsCount are not passed on; loadMore takes no arguments.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                viewModel.loadMore()
            }
        })
        // Pull-to-refresh reloads without clearing, so the shown titles stay until new ones
        // arrive.
        binding.swipeRefreshLayout.setOnRefreshListener { loadData(false) }
        // Only false stops the spinner; true leaves it as it is.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (!loading) binding.swipeRefreshLayout.isRefreshing = false
        }
        // A new search text, sort or filter query starts the list over from the first page.
        viewModel.query.observe(viewLifecycleOwner) { loadData(true) }
        viewModel.sortBy.observe(viewLifecycleOwner) { loadData(true) }
        viewModel.sortType.observe(viewLifecycleOwner) { loadData(true) }
        viewModel.queryFlow.observe(viewLifecycleOwner) { loadData(true) }
        val owner = viewLifecycleOwner
        // repeatOnLifecycle(CREATED) runs the collection while the view's lifecycle is at least
        // CREATED and cancels it when the view is destroyed; each emission replaces the adapter's
        // whole list.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.content.collect { adapter.items = it }
            }
        }
    }

    /** Reloads from the first page; clear also drops the titles shown until the new ones arrive. */
    fun loadData(clear: Boolean) {
        viewModel.reset2(clear)
    }

    private fun showSortSheet() {
        val sortItems = SortOrder.values().map { MenuItem(title = getString(it.id)) }
        val filters = viewModel.filters
        // With no field chosen yet the first filter's id counts as chosen, and with no direction
        // DESCENDING.
        val sortId = viewModel.sortBy.value ?: filters[0].id
        val sortOrder = viewModel.sortType.value ?: SortOrder.DESCENDING
        // The first section lists the filters, the second the SortOrder values; a sortId matching
        // no filter makes indexOfFirst give -1 as the selected index.
        val sections = arrayListOf(
            ControlsSection(null, false, filters.map { MenuItem(title = it.title) }, filters.indexOfFirst { it.id == sortId }),
            ControlsSection(null, true, sortItems, SortOrder.values().indexOf(sortOrder))
        )
        val sheet = ControlsSectionsSheet()
        sheet.arguments = Bundle().apply {
            putString("title", getString(R.string.sort_title))
            putParcelableArrayList("items", sections)
            // onControlsItemSelected ignores any tag but this one.
            putString("tagType", "sort")
        }
        sheet.show(childFragmentManager, "ControlsBottomSheet")
    }

    private fun openFilters() {
        // The filters screen gets tag "catalog" as an argument and the view model as coordinator,
        // set directly on the instance.
        val fragment = FiltersFragment2().apply {
            arguments = Bundle().apply { putString("tag", "catalog") }
            coordinator = viewModel
        }
        // The screen's factory returns this already built instance.
        findRouter().navigateTo(FragmentScreen("filters", false) { fragment })
    }

    override fun onControlsItemSelected(sectionIndex: Int, itemIndex: Int, tag: String?) {
        if (tag != "sort") return
        // Section 0 holds the sort fields and section 1 the directions, as showSortSheet builds them.
        when (sectionIndex) {
            // getOrNull makes an index past the end of filters change nothing.
            0 -> viewModel.filters.getOrNull(itemIndex)?.let { viewModel.sortBy.value = it.id }
            1 -> viewModel.sortType.value = SortOrder.values()[itemIndex]
        }
    }

    override fun openUser(user: LibUser) {
        findRouter().navigateTo(
            FragmentScreen("profile_" + user.id, false) { ProfileFragment().apply { arguments = bundleOf("user" to user) } }
        )
    }

    override fun openTeam(team: Team) {
        findRouter().navigateTo(FragmentScreen("team_" + team.id, false) { TeamFragment.newInstance(team) })
    }

    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * source is not used; the screen key is "preview_" plus the media id.
     */
    override fun openMedia(media: Media, source: Int?) {
        findRouter().navigateTo(FragmentScreen("preview_" + media.id, false) { PreviewFragment.newInstance(media) })
    }

    override fun showPersonCard(person: ExtendedPerson) {
        // The key joins the person's model and slugUrl, and CallbackDispatcher carries the person.
        findRouter().navigateTo(
            FragmentScreen("person_" + person.model + "_" + person.slugUrl, false, CallbackDispatcher(13, person))
        )
    }

    /**
     * Returning false leaves the back press to the caller.
     */
    override fun onBackPressed(): Boolean = false

    override fun onRetry() {
        loadData(false)
    }

    companion object {
        /**
         * Both the column count and the span of every full-width row.
         */
        private const val SPAN_COUNT = 3
        private const val MENU_SORT = 1
        private const val MENU_FILTERS = 2
    }
}
