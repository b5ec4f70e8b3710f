/*
 * Shows a searchable, paged grid of users backed by RankingViewModel. Every refresh path (pull to
 * refresh, a new query and the retry button) goes through reload, which resets the scroll
 * listener's paging and asks the view model to start over. The scroll listener's onLoadMore asks
 * the view model for the next page. Each list from viewModel.content goes to the adapter, and once
 * the adapter has applied it, the span lookup is reset and the refresh spinner stops. The search
 * card and the title bar swap visibility, and back closes the search before it leaves the screen.
 */
package app.hilt2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.detail.MediaActionsListener
import app.navigation.findRouter
import app.profile.ProfileFragment
import app.ui.binding.FragmentListWithSearchBinding
import app.ui3.GridSpanSizeLookup
import app.util.fitColumns
import app.util.resolveThemeAttr
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ui.util.BackPressHandler
import ui.util.EndlessScrollListener

/**
 * The users list of the drawer: searchable, paged, pull to refresh. Rows are RankingViewModel's
 * UserItems; a tap opens the user's profile.
 */
class UsersFragment : HiltFragment<FragmentListWithSearchBinding>(), MediaActionsListener, BackPressHandler {

    val viewModel: RankingViewModel by viewModels()

    /**
     * The adapter is created lazily, once per fragment instance, so it outlives a recreated view
     * and keeps its items.
     */
    private val adapter by lazy { LibraryListModule(this) }

    /**
     * Set in onBindingCreated; onListCommitted and onPause both use it, so neither may run before
     * the first view is made.
     */
    private lateinit var spanSizeLookup: GridSpanSizeLookup

    private var scrollListener: EndlessScrollListener? = null

    // Runs once the adapter has applied a new list.
    private val onListCommitted = Runnable {
        spanSizeLookup.reset()
        // A list can be committed after the view is gone, because content is collected from
        // CREATED and the adapter outlives the view. For that reason the binding is touched only
        // while a view exists.
        if (view != null) binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListWithSearchBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val b = binding
        // The toolbar's top margin follows the top inset, which keeps the toolbar below the system
        // bar.
        addInsetsListener(b.root, 7) { _, insets, _ ->
            b.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
        }
        b.textViewTitle.text = getString(R.string.users)
        spanSizeLookup = GridSpanSizeLookup(b.recyclerView, adapter, intArrayOf(40))
        b.recyclerView.fitColumns(resources.getDimension(R.dimen.medium_item_width).toInt(), spanSizeLookup)
        // The listener is also kept in scrollListener so that reload can reset its paging state.
        b.recyclerView.addOnScrollListener(
            object : EndlessScrollListener(b.recyclerView.layoutManager as GridLayoutManager) {
                // The page number is dropped because loadMore takes none; the view model decides
                // which page comes next.
                override fun onLoadMore(page: Int, totalItemsCount: Int) = viewModel.loadMore()
            }.also { scrollListener = it }
        )
        b.recyclerView.adapter = adapter

        b.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating))
        b.swipeRefreshLayout.setColorSchemeColors(requireContext().resolveThemeAttr(R.attr.colorPrimary))
        // Pull to refresh reloads from the first page, and the spinner stops in onListCommitted
        // once the new list is applied.
        b.swipeRefreshLayout.setOnRefreshListener { reload() }
        // With the search card shown, back only hides it; otherwise it acts as a back press.
        b.buttonBack.setOnClickListener {
            if (b.cardViewSearch.isVisible) setSearchVisible(false) else onBackPressed()
        }
        b.buttonSearch.setOnClickListener { setSearchVisible(true) }
        b.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Focus leaves the field, and the query then goes through the same length rule as
                // typing.
                b.searchView.clearFocus()
                return onQueryTextChange(query)
            }

            // One or two characters send nothing; empty text clears the search.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.length >= 3 || newText.isEmpty()) viewModel.performSearch(newText)
                return true
            }
        })

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // CREATED keeps collecting while the screen is stopped, so the list stays current, and
            // the collection ends with the view.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.content.collect { adapter.setItems(it, onListCommitted) }
            }
        }
        // The current value reaches a new observer too, so this also starts the first load.
        viewModel.query.observe(owner) { reload() }
    }

    fun setSearchVisible(visible: Boolean) = with(binding) {
        cardViewSearch.isVisible = visible
        buttonSearch.isVisible = !visible
        textViewTitle.isVisible = !visible
        // Back stays shown in both states and only its icon changes: a cross while searching, the
        // up arrow otherwise.
        buttonBack.isVisible = true
        buttonBack.icon = ContextCompat.getDrawable(
            requireContext(),
            if (visible) R.drawable.ic_xmark else R.drawable.ic_home_up_indicator
        )
        if (visible) searchView.requestFocus()
    }

    /** A query is cleared first; only a later back leaves the screen. */
    override fun onBackPressed(): Boolean {
        if (binding.searchView.query.isNotEmpty()) {
            // With submit set to true, the empty text passes through onQueryTextChange, which
            // sends the empty search to the view model.
            binding.searchView.setQuery("", true)
            setSearchVisible(false)
            return true
        }
        // With no query, the base class decides whether back is consumed.
        return super.onBackPressed()
    }

    private fun reload() {
        // Paging restarts, so later loadMore calls count from the new list.
        scrollListener?.resetState()
        // The view model then loads again, and its new list reaches the adapter through content.
        viewModel.reset2(false)
    }

    /**
     * Retry reloads in the same way as pull to refresh.
     */
    override fun onRetry() = reload()

    override fun openUser(user: LibUser) {
        // The screen key carries the user id, so each profile is its own screen entry.
        findRouter().navigateTo(FragmentScreen("profile_${user.id}", false) { ProfileFragment.newInstance(user) })
    }

    /**
     * This list handles only users, so the listener's other actions do nothing here.
     */
    override fun openTeam(team: Team) {}

    override fun openUrl(url: String) {}

    override fun openMedia(media: Media, source: Int?) {}

    override fun showPersonCard(person: ExtendedPerson) {}

    override fun onPause() {
        super.onPause()
        spanSizeLookup.reset()
    }
}
