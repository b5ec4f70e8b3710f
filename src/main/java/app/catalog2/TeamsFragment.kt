/*
 * Shows a paged, pull-to-refresh grid of teams under a toolbar that switches between a
 * title-and-sort mode and a search mode. The CatalogViewModel holds all list state (query, sort
 * field, sort direction, content, loading), and this fragment both writes to it and observes it.
 * Changes to query or sort, and pull-to-refresh, all go through resetList, which restarts the
 * scroll listener's paging and asks the view model to reset. Reaching the end of the grid calls
 * loadMore. New content goes to the adapter, whose commit callback stops the refresh spinner.
 */
package app.catalog2

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import ui.util.BackPressHandler
import ui.util.EndlessScrollListener
import app.ui.binding.FragmentListWithSearchBinding
import app.ui3.GridSpanSizeLookup
import app.util.RecyclerUtils
import app.ui.sheet.ControlsSectionsSheet
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.zenvavo.ui.team.TeamFragment
import app.ui.sheet.DisplayListener
import kotlinx.coroutines.launch
import app.detail.MediaActionsListener
import app.navigation.findRouter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.mangalib.lite.R
import app.model.sort.SortOrder
import app.util.resolveThemeAttr
import app.util.dpToPxInt
import app.util.dpToPx
import app.util.animateOnTouch

/**
 * Of the listener callbacks, openTeam, onBackPressed and onControlsItemSelected are the ones with
 * bodies here.
 */
class TeamsFragment : HiltBaseFragment<FragmentListWithSearchBinding>(),
    MediaActionsListener,
    BackPressHandler,
    DisplayListener {

    /**
     * Scoped to this fragment, so sort, query and content outlive view recreation and are shared
     * by every observer set up in onBindingCreated.
     */
    private val viewModel by viewModels<CatalogViewModel>()

    /**
     * Built again for each view, from its RecyclerView, once the view is inflated.
     */
    lateinit var paginator: GridSpanSizeLookup

    /**
     * Created in onBindingCreated and attached to buttonSearch when search is collapsed while a
     * query is still set, so it must exist before setSearchVisible or onBackPressed run.
     */
    private lateinit var searchBadgeDrawable: BadgeDrawable
    /**
     * Built in code rather than in the layout, and touched by setSearchVisible, so that method
     * needs onBindingCreated to have run first.
     */
    private lateinit var buttonSort: MaterialButton
    /**
     * Replaced for each new view; resetList skips the paging reset while it is still null.
     */
    private var scrollListener: TeamsScrollListener? = null


    /**
     * Receives picks from the sheet built in showSortSheet, whose section order fixes the meaning:
     * 0 is the sort field, 1 the direction. Writing either value fires its observer, which resets
     * the list.
     */
    override fun onControlsItemSelected(
        sectionIndex: Int,
        itemIndex: Int,
        tag: String?,
    ) {
        when (sectionIndex) {
            // Section 0 ignores positions outside SortType. Section 1 expects a valid SortOrder
            // index.
            0 -> CatalogViewModel.SortType.values().getOrNull(itemIndex)?.let { viewModel.sortBy.value = it }

            1 -> viewModel.sortType.value = SortOrder.values()[itemIndex]
        }
    }

    private inner class TeamsScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessScrollListener(layoutManager as GridLayoutManager) {

        /**
         * Page number and item count are ignored; the view model decides what the next page is.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            viewModel.loadMore()
        }
    }

    /**
     * Lazy and held by the fragment, so one adapter instance is reattached to each new
     * RecyclerView.
     */
    private val teamsAdapter by lazy { ListingModule(this@TeamsFragment) }

    // Runs once the adapter has applied a new list
    private val onListCommitted = Runnable {
        // The commit can arrive after onDestroyView, when there is no view whose spinner could be
        // stopped.
        if (view != null) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentListWithSearchBinding.inflate(inflater, parent)

    override fun onBindingCreated(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        with(binding) {
            // Pushes the toolbar down by the top inset so it sits below the status bar.
            addInsetsListener(root, 7) { _, insets, _ ->
                binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top
                }
            }
            textViewTitle.text = getString(R.string.teams)
            val context = requireContext()

            searchBadgeDrawable = BadgeDrawable.create(context).apply {
                horizontalOffset = 9.dpToPxInt()
                verticalOffset = 16.dpToPxInt()
                backgroundColor = context.resolveThemeAttr(R.attr.red)
            }


            // Outlined pill button: 32dp high with 17dp corners, more than half the height, so the
            // ends are fully round; background and ripple are transparent, leaving only the 1dp
            // stroke visible.
            buttonSort = MaterialButton(context, null).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    32.dpToPxInt(),
                )
                minWidth = 0
                insetTop = 0
                insetBottom = 0
                text = getString(R.string.sort)
                typeface = ResourcesCompat.getFont(context, R.font.open_sans)
                setShapeAppearanceModel(
                    ShapeAppearanceModel.Builder()
                        .setAllCornerSizes(17f.dpToPx())
                        .build(),
                )
                letterSpacing = 0F
                isAllCaps = false
                strokeColor = ColorStateList.valueOf(context.resolveThemeAttr(R.attr.colorButtonStroke))
                strokeWidth = 1.dpToPxInt()
                icon = ContextCompat.getDrawable(context, R.drawable.ic_sort)
                iconSize = 15.dpToPxInt()
                iconPadding = 10.dpToPxInt()
                backgroundTintList = ColorStateList.valueOf(
                    Color.TRANSPARENT,
                )
                rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
                stateListAnimator = null
                animateOnTouch(0.97f)
                setOnClickListener {
                    showSortSheet()
                }
            }


            // Inserts the button before the last two children of the row; with five children it
            // goes in at index 3.
            linearLayout.addView(buttonSort, linearLayout.childCount - 2)

            // Rebuilt for each view because it is tied to this view's RecyclerView; onDestroyView
            // resets it.
            paginator = GridSpanSizeLookup(recyclerView, teamsAdapter, intArrayOf(40))
            recyclerView.apply {
                RecyclerUtils.fitColumns(
                    this,
                    this@TeamsFragment.resources.getDimension(R.dimen.medium_item_width).toInt(),
                    paginator,
                )
                updatePadding(top = 6.dpToPxInt())

                // Built after fitColumns because its constructor casts the layout manager to
                // GridLayoutManager.
                scrollListener = TeamsScrollListener(layoutManager).also {
                    addOnScrollListener(it)
                }
                adapter = teamsAdapter
            }

            val themeColor = context.resolveThemeAttr(R.attr.colorBackgroundFloating)
            swipeRefreshLayout.apply {
                setProgressBackgroundColorSchemeColor(themeColor)
                setColorSchemeColors(context.resolveThemeAttr(R.attr.colorPrimary))
                setOnRefreshListener { onRefresh() }
            }

            buttonBack.setOnClickListener {
                onBackPressed()
            }

            buttonSearch.setOnClickListener {
                setSearchVisible(true)
            }

            searchView.apply {
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(newText: String): Boolean {
                        // An empty field clears the search with null, one or two characters send
                        // nothing, and three or more search: "ab" sends nothing, "abc" searches,
                        // and deleting back to "" sends null.
                        val query = newText.takeIf { it.isNotEmpty() }
                        if (newText.length >= 3 || query == null) {
                            viewModel.performSearch(query)
                        }
                        return false
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        val text = query.takeIf { it.isNotEmpty() }
                        if (query.length >= 3 || text == null) {
                            viewModel.performSearch(text)
                        }
                        // Dropping focus lets the focus listener below collapse the search when
                        // the field is empty.
                        searchView.clearFocus()
                        return false
                    }
                })

                // Collapses search only when the field is left empty; a non-empty query keeps the
                // search card open.
                setOnQueryTextFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && query.isEmpty()) {
                        setSearchVisible(false)
                    }
                }
            }

            // Stops the spinner when loading ends even if no new list is committed, such as when a
            // refresh brings no change.
            viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
                if (!isLoading) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs while the view lifecycle is at least CREATED and is cancelled
                // with the view, so each new view starts its own collector.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.content.collect { contentList ->
                        teamsAdapter.setItems(contentList, onListCommitted)
                    }
                }
            }

            // LiveData hands its current value to each new observer, so these resets also run
            // whenever a view is created, not only when the value changes.
            viewModel.query.observe(viewLifecycleOwner) {
                resetList(true)
            }

            viewModel.sortBy.observe(viewLifecycleOwner) {
                resetList(true)
            }

            viewModel.sortType.observe(viewLifecycleOwner) {
                resetList(true)
            }
        }
    }

    /**
     * Search mode hides title, search and sort buttons and turns the back button into a close
     * icon; normal mode restores them and shows the badge if a query is still in effect.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun setSearchVisible(visible: Boolean) = with(binding) {
        val cardViewSearch = cardViewSearch
        val searchView = searchView
        val buttonBack = buttonBack
        val textViewTitle = textViewTitle
        val buttonSearch = buttonSearch

        if (visible) {
            cardViewSearch.visibility = View.VISIBLE
            buttonSearch.visibility = View.GONE
            buttonBack.visibility = View.VISIBLE
            textViewTitle.visibility = View.GONE
            // Clears any animation left on the sort button by its touch effect before its
            // visibility changes.
            buttonSort.clearAnimation()
            buttonSort.visibility = View.GONE
            buttonBack.icon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_xmark,
            )
            // Focus opens the field for typing; losing it with no text later collapses search
            // again.
            searchView.requestFocus()
        } else {
            cardViewSearch.visibility = View.GONE
            buttonSearch.visibility = View.VISIBLE
            textViewTitle.visibility = View.VISIBLE
            buttonSort.clearAnimation()
            buttonSort.visibility = View.VISIBLE
            buttonBack.icon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_home_up_indicator,
            )
            if (searchView.query.isNotEmpty()) {
                BadgeUtils.attachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            } else {
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            }
        }
    }


    override fun openTeam(team: Team) {
        // Navigation key follows the team id, so team 42 gives "team_42".
        findRouter().navigateTo(FragmentScreen("team_${team.id}", false, { TeamFragment.newInstance(team) }))
    }

    override fun openUrl(url: String) {

    }

    override fun openMedia(media: Media, sortQuery: Int?) {

    }

    override fun openUser(user: LibUser) {

    }

    override fun showPersonCard(person: ExtendedPerson) {

    }

    /**
     * Back first clears an active query and consumes the press; with an empty query it goes to
     * super, even while the search card is open, and still reports the press as handled.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        with(binding) {
            return if (searchView.query.isNotEmpty()) {
                // Clearing the text fires onQueryTextChange with an empty string, which sends a
                // null search and resets the results.
                searchView.setQuery("", true)
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
                if (cardViewSearch.visibility == View.VISIBLE) {
                    setSearchVisible(false)
                }
                true
            } else {
                super.onBackPressed()
                true
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is gone; onBindingCreated builds a new paginator for the next view.
        paginator.reset()
    }


    fun onRefresh() {
        resetList(true)
    }

    /**
     * Restarts the endless-scroll page count so the next load-more is counted from the first page
     * again, then passes force on to the view model's reset.
     */
    fun resetList(force: Boolean) {
        scrollListener?.resetState()
        viewModel.reset2(force)
    }

    override fun onRetry() {

    }

    /** The sort sheet: the sort fields, then the direction; the pick comes back to onControlsItemSelected. */
    private fun showSortSheet() {
        val fields = CatalogViewModel.SortType.values()
        // Marks the current picks as selected, falling back to LIKES_COUNT and DESCENDING while
        // the view model values are still null.
        val sections = arrayListOf(
            ControlsSection(null, false, fields.map { MenuItem(title = it.label) }, fields.indexOf(viewModel.sortBy.value ?: CatalogViewModel.SortType.LIKES_COUNT)),
            ControlsSection(null, true, SortOrder.values().map { MenuItem(title = getString(it.id)) }, SortOrder.values().indexOf(viewModel.sortType.value ?: SortOrder.DESCENDING))
        )
        val sheet = ControlsSectionsSheet()
        sheet.arguments = Bundle().apply {
            putString("title", getString(R.string.sort_title))
            putParcelableArrayList("items", sections)
            putString("tagType", "sort")
        }
        // Shown through childFragmentManager, so the sheet is a child of this fragment and goes
        // away with it.
        sheet.show(childFragmentManager, "ControlsBottomSheet")
    }
}
