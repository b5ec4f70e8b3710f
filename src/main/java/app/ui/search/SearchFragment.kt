/*
 * Hosts a search screen: the view model holds the query state, tabs and results, and this fragment
 * wires the search box, tab strip and list to it and turns item taps into navigation or returned
 * results. Typed text goes through onFocusChange into the view model, whose resultsFlow fills the
 * adapter; a loading state posts a placeholder list down the same path. When the view model holds
 * a resultKey, a tap sends the item back through the router and exits instead of opening a screen,
 * and in mode 2 media and person taps toggle a selection that is delivered on back. bind picks
 * transaction animations from a screen's key.
 */
package app.ui.search

import adapterdelegates.BookmarksAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.widgets.LibSearchView
import ru.mangalib.lite.R
import app.util.resolveThemeAttr
import app.ui2.ViewFocusListener
import app.ui.ItemBinder
import ui.util.BackPressHandler
import app.ui.binding.SearchLayoutBinding
import app.ui.search.items.SearchItem
import app.navigation.findRouter
import ui.preview.PreviewFragment
import app.profile.ProfileFragment
import androidx.core.os.bundleOf
import ru.zenvavo.ui.team.TeamFragment
import app.transport.CallbackDispatcher

class SearchFragment : BaseSearchFragment<SearchLayoutBinding>(), SearchListener, BackPressHandler,
    ItemBinder {

    val viewModel: SearchViewModel by viewModels()

    /**
     * Created on first access, so the adapter is only built once the list is first wired up in
     * onViewCreated.
     */
    private val adapter: BookmarksAdapter by lazy {
        BookmarksAdapter(this)
    }

    /**
     * Checks run in a fixed order: selection mode returns before any history is written, while a
     * result return or normal navigation both record the tap in history first.
     */
    override fun onMediaClicked(item: SearchItem.ChipItem) {
        val media = item.media
        if (viewModel.mode == 2) {
            viewModel.toggleSelection(media)
            return
        }
        // The history write is launched on IO and not awaited, so the result or navigation below
        // proceeds without waiting for it.
        viewModel.launchInViewModelScope(Dispatchers.IO) {
            viewModel.createHistory(item)
        }
        if (viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, media)
            findRouter().exit()
            return
        }
        findRouter().navigateTo(FragmentScreen("preview_" + media.id, false) { PreviewFragment.newInstance(media) })
    }

    /**
     * Follows the same order as media taps but records no history.
     */
    override fun onPersonClicked(person: Person) {
        if (viewModel.mode == 2) {
            viewModel.toggleSelection(person)
            return
        }
        if (viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, person)
            findRouter().exit()
            return
        }
        findRouter().navigateTo(
            FragmentScreen("person_" + person.model + "_" + person.slugUrl, false, CallbackDispatcher(13, person))
        )
    }

    /**
     * Teams and users ignore mode 2 and are never toggled into the selection; only result return
     * or navigation applies.
     */
    override fun onTeamClicked(team: Team) {
        if (viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, team)
            findRouter().exit()
            return
        }
        findRouter().navigateTo(FragmentScreen("team_" + team.id, false) { TeamFragment.newInstance(team) })
    }

    override fun onUserClicked(user: LibUser) {
        if (viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, user)
            findRouter().exit()
            return
        }
        findRouter().navigateTo(FragmentScreen("profile_" + user.id, false) { ProfileFragment().apply { arguments = bundleOf("user" to user) } })
    }

    override fun onHistoryItemRemoved(media: Media) {
        viewModel.launchInViewModelScope(Dispatchers.IO) {
            viewModel.deleteHistory(media)
        }
    }

    override fun onClearHistory() {
        viewModel.launchInViewModelScope(Dispatchers.IO) {
            viewModel.clearHistory()
        }
    }

    /**
     * Sets showAll on the chip at the given position of the current media list, then rebuilds
     * results from the whole list. If the list is null, neither step runs; if it has no element at
     * position, get throws.
     */
    override fun onChipCheckedChanged(position: Int, checked: Boolean) {
        val viewModel = viewModel
        val chips = viewModel.mediaFlow
        val chip = chips.value?.get(position)
        if (chip != null) {
            chip.showAll = checked
        }
        chips.value?.let { viewModel.buildResults(it) }
    }

    override fun onRetryClicked() {
    }

    /**
     * Looks up each required view in turn, updating missingId just before each lookup, so the
     * first view that is absent is the one named in the exception. For example, if the search view
     * is missing, missingId is R.id.searchView when the throw is reached. The app bar and tab
     * frame are only checked for presence and are not stored in the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchLayoutBinding {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        var missingId = R.id.appbar
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar) != null) {
            missingId = R.id.frame_tablayout
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_tablayout) != null) {
                missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.searchView
                    val searchView = ViewBindings.findChildViewById<LibSearchView>(view, R.id.searchView)
                    if (searchView != null) {
                        missingId = R.id.tabLayout
                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
                        if (tabLayout != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                            if (toolbar != null) {
                                return SearchLayoutBinding(
                                    view as CoordinatorLayout,
                                    recyclerView,
                                    searchView,
                                    tabLayout,
                                    toolbar
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Focusing the search box as soon as the binding exists lets the user start typing without
        // tapping it.
        binding!!.searchView.requestFocus()
    }

    companion object {
        private const val ZERO_INDEX = 0
    }

    /**
     * In mode 2 with a result key, the selected items are sent before exiting; otherwise the
     * screen just exits. Always returns true.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.mode == 2 && viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, viewModel.selectedItems)
        }
        findRouter().exit()
        return true
    }

    /**
     * Sends Unit whenever a result key is still set at destruction, including when a result was
     * already sent by a tap or by back.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.resultKey != null) {
            findRouter().sendResult(viewModel.resultKey!!, Unit)
        }
    }

    override fun onUserVisibilityChanged(isVisible: Boolean) {
        if (!isVisible && viewModel.mode == -1) {
            viewModel
        }
    }

    override fun unbind() {}

    /**
     * The four animations are passed as enter, exit, popEnter, popExit. For example, the key
     * "profile_42" has second part "42" and gets the slide set.
     */
    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        val popEnter: Int
        val popExit: Int
        val enter: Int
        val exit: Int
        // Keys whose second "_" part is "null" open with the scale animation
        if (screen.screenKey.split("_").getOrNull(1) != "null") {
            popEnter = R.anim.slide_in_left_ext
            popExit = R.anim.slide_out_right_ext
            enter = R.anim.slide_in_right_ext
            exit = R.anim.slide_out_left_ext
        } else {
            popEnter = R.anim.scale_in_close
            popExit = R.anim.scale_out_close
            enter = R.anim.scale_in
            exit = R.anim.scale_out
        }
        transaction.setCustomAnimations(enter, exit, popEnter, popExit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pushes the toolbar down by the top inset so it sits below the system bar.
        addInsetsListener(view, 7) { _, insets, _ ->
            val toolbar = binding!!.toolbar
            val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            toolbar.layoutParams = params
        }
        val binding = binding!!
        binding.toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
        binding.toolbar.setNavigationIconTint(
            resolveThemeAttr(requireContext(), R.attr.textColor)
        )
        // Routes the toolbar's up arrow through the activity's back dispatcher instead of exiting
        // directly.
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val searchView = binding.searchView
        searchView.queryHint = getString(viewModel.tabs[0].hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every text change reruns the search without forcing; returning false leaves default
            // handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                onFocusChange(newText, false)
                return false
            }

            // Returning true marks the submit as handled, and clearing focus ends editing after
            // the search starts.
            override fun onQueryTextSubmit(query: String): Boolean {
                onFocusChange(query, false)
                binding.searchView.clearFocus()
                return true
            }
        })
        searchView.setOnQueryTextFocusChangeListener(ViewFocusListener(this, 1))
        // Tabs are only built when no fixed search type is set; the first tab added is selected
        // because tabCount is still 0 at that moment.
        if (viewModel.searchType == null) {
            viewModel.tabs.forEach { tab ->
                val newTab = binding.tabLayout.newTab()
                newTab.setText(getString(tab.title))
                binding.tabLayout.addTab(newTab, binding.tabLayout.tabCount == 0)
            }
        }
        binding.tabLayout.visibility = if (viewModel.searchType != null) View.GONE else View.VISIBLE
        // With a fixed type, the hint comes from the tab whose type matches, replacing the hint of
        // tab 0 set above; if none matches, the tab 0 hint stays.
        if (viewModel.searchType != null) {
            val tab = viewModel.tabs.find { tab -> tab.type == viewModel.searchType }
            if (tab != null) {
                searchView.queryHint = getString(tab.hint)
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reads the selected position from the tab layout and uses it to index the view
                // model's tabs, then reruns the current query with forceColors set so it searches
                // at once.
                val tab: SearchTab = viewModel.tabs[binding.tabLayout.selectedTabPosition]
                searchView.queryHint = getString(tab.hint)
                onFocusChange(searchView.query.toString(), true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.setLayoutManager(manager)
        // No item animator, so swapping whole result lists does not animate each row.
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.adapter = adapter
        viewModel.loadingState.observe(viewLifecycleOwner, ::setLoading)
        val screenFlow = viewModel.resultsFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Assigns every emitted result list to the adapter while the view lifecycle is at
            // least CREATED, restarting collection if it drops below that and comes back.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                screenFlow.collect { list ->
                    adapter.items = list
                }
            }
        }
    }

    /**
     * When loading starts, the results are replaced with a single top-margin item; when loading
     * stops, nothing is posted here, so the next list comes from the search itself.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            viewModel.postResults(listOf(SearchItem.TopMarginItem))
        }
    }

    fun onFocusChange(value: String, forceColors: Boolean) {
        // An empty query cancels any running search, then shows history on the first tab or posts
        // null results on any other tab.
        if (value.isEmpty()) {
            viewModel.searchJob?.cancel()
            if (binding!!.tabLayout.selectedTabPosition == ZERO_INDEX) {
                viewModel.run {
                    this.loadHistory(true)
                }
            } else {
                viewModel.postResults(null)
            }
            return
        }
        viewModel.run {
            // The tab position is captured before launching, so the search keeps the tab that was
            // selected when it started.
            val capturedIndex = binding!!.tabLayout.selectedTabPosition
            // Forced calls, from a tab change, start launchSearch directly; typed text cancels the
            // previous job and starts a new performSearch on Main, so only the latest keystroke's
            // search stays running.
            if (forceColors) {
                this.launchSearch(capturedIndex, value)
            } else {
                this.searchJob?.cancel()
                this.searchJob = this.launchInViewModelScope(Dispatchers.Main) {
                    performSearch(value, capturedIndex)
                }
            }
        }
    }

}
