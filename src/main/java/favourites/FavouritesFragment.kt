/*
 * Shows the favourites screen: a toolbar with a search field and a tabbed pager holding one child
 * page per filter from the view model. Search text goes to the view model through performSearch,
 * and each change of the view model's query resets the scroll listeners of the child pages and
 * calls reloadAll. Events read from the view model's channel are handled while the view lifecycle
 * is at least created: team favourite changes go to the router as a result keyed by team id, and
 * toasts are shown. Back clears a non-empty query before anything else. onEventReceived adds items
 * to, or removes them from, the filter whose subtitle matches.
 */
package favourites

import app.teamlist.ListItem
import android.annotation.SuppressLint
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
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui3.showConfirmDialog
import content.TabContentFragment
import content.ToolbarActionListener
import app.ui.binding.PagerWithTabsBinding
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pager.TaggedFragmentAdapter
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.preview.person.ExtendedPerson
import person.viewmodel.PersonFragment
import androidx.core.os.bundleOf
import ru.zenvavo.ui.team.TeamFragment
import ru.mangalib.lite.R
import app.util.ToastUtils.showFragmentToast
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class FavouritesFragment : HiltPreviewFragment<PagerWithTabsBinding>(), PreviewActions, ToolbarActionListener {

    internal val viewModel: FavouritesDataSource by viewModels()
    lateinit var pageAdapter: TaggedFragmentAdapter
    lateinit var searchBadgeDrawable: BadgeDrawable

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PagerWithTabsBinding {
        return PagerWithTabsBinding.inflate(inflater, container)
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        with(binding!!) {
            // The toolbar's top margin follows the top inset the listener receives, so it is set
            // again whenever the insets change.
            addInsetsListener(root, 7) { _, insets, _ ->
                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
            }
            textViewTitle.text = getString(R.string.my_favourites)

            // One badge is made for each binding. toggleSearch and onBackPressed attach it to the
            // search button or detach it, so it shows only while a query is active but the search
            // card is closed.
            searchBadgeDrawable = BadgeDrawable.create(requireContext()).apply {
                horizontalOffset = 9.dpToPxInt
                verticalOffset = 16.dpToPxInt
                backgroundColor = requireContext().resolveThemeAttr(R.attr.red)
            }

            tabLayout.updateLayoutParams<ViewGroup.LayoutParams> { height = 44.dpToPxInt }

            // onBackPressed runs first. The activity finishes only if that call reports the press
            // as unhandled.
            buttonBack.setOnClickListener { if (!onBackPressed()) requireActivity().finish() }
            buttonSearch.setOnClickListener { toggleSearch(true) }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // An empty query becomes null, which clears the search. Queries of one or two
                    // characters are ignored. For example, "ab" sends nothing, "abc" sends "abc"
                    // and "" sends null.
                    val q = newText.ifEmpty { null }
                    if (newText.length >= 3 || q == null) {
                        viewModel.performSearch(q)
                    }
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    val q = query.ifEmpty { null }
                    if (query.length >= 3 || q == null) {
                        viewModel.performSearch(q)
                    }
                    // Clearing focus fires the focus listener below, which closes the search card.
                    searchView.clearFocus()
                    return true
                }
            })

            searchView.setOnQueryTextFocusChangeListener { _, hasFocus -> if (!hasFocus) toggleSearch(false) }

            // Инициализация адаптера
            pageAdapter = TaggedFragmentAdapter(this@FavouritesFragment)
            viewModel.filters.forEach {
                val id = it.id
                val subtitle = it.subtitle
                // "people" and "character" tabs use the card width, and every other tab uses the
                // medium width. getDimension returns pixels as a float, and the value is truncated
                // to an Int for the child's arguments.
                val width = if (subtitle == "people" || subtitle == "character") {
                    R.dimen.card_item_width
                } else {
                    R.dimen.medium_item_width
                }.run(resources::getDimension).toInt()

                // Pages are keyed by filter id. The child page receives the same id as "tabId" and
                // the width as "itemWidth".
                pageAdapter.addFragment(
                    id,
                    FavouritesFragment2().apply {
                        arguments = Bundle().apply {
                            putInt("tabId", id)
                            putInt("itemWidth", width)
                        }
                    }
                )
            }

            viewPager.run {
                adapter = pageAdapter
                // Setting the limit to the page count keeps every page alive, so the query
                // observer below can reach each child's scroll listener.
                offscreenPageLimit = pageAdapter.itemCount
            }

            // Tab titles are looked up by position in the same filters list the pages were built
            // from, so tabs and pages stay in the same order.
            TabLayoutMediator(tabLayout, viewPager, TabConfigurator()).attach()

            // Each new query resets the scroll state of every child page before the reload, so
            // state left from the previous query does not carry over.
            viewModel.query.observe(viewLifecycleOwner) {
                childFragmentManager.fragments.forEach { fragment ->
                    if (fragment is TabContentFragment<*, *>) {
                        fragment.scrollListener?.resetState()
                    }
                }
                viewModel.reloadAll()
            }

            // receiveAsFlow delivers each channel element to only one collector. Events are
            // collected while the view lifecycle is at least CREATED, and collection stops when
            // the view is destroyed.
            val sharedFlow = viewModel.channel.receiveAsFlow()
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    sharedFlow.collect { e ->
                        when (e) {
                            is FavouritesDataSource.FavouriteData2 -> {
                                val item = e.item
                                if (item is ListItem.TeamItem2) {
                                    // The open team screen gets the new favourite state.
                                    findRouter().sendResult("team_${item.team.id}", e.favourite)
                                }
                            }

                            is Toast -> showFragmentToast(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opening search hides the title and the search button, turns the back button into a close
     * icon and focuses the field. Closing restores the title and the search button but does not
     * change the back button's visibility.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun toggleSearch(show: Boolean): Any = with(binding!!) {
        if (show) {
            cardViewSearch.isVisible = true
            buttonSearch.isVisible = false
            buttonBack.isVisible = true
            textViewTitle.isVisible = false
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_xmark)
            searchView.requestFocus()
        } else {
            cardViewSearch.isVisible = false
            buttonSearch.isVisible = true
            textViewTitle.isVisible = true
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_up_indicator)
            // A non-empty query left after closing shows the badge, so the user can see a filter
            // is still applied.
            if (searchView.query.isNotEmpty()) {
                BadgeUtils.attachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            } else {
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        with(binding!!) {
            if (searchView.query.isNotEmpty()) {
                searchView.setQuery("", true)
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
                if (cardViewSearch.isVisible) {
                    toggleSearch(false)
                }
                return true
            }
        }
        super.onBackPressed()
        return true
    }

    /** A row's delete button: the item leaves the favourites once the user confirms. */
    override fun openRelated(sourceType: String, id: Long, title: String) {
        // The title is put into the confirmation text. SourceLaunchAction, given this fragment,
        // the id and the source type, runs only on confirm.
        requireActivity().showConfirmDialog(
            getString(R.string.do_you_really_want_to_remove_from_your_favorites_list, title),
            R.string.delete,
            onConfirm = SourceLaunchAction(this, id, sourceType)
        )
    }

    override fun onTeamClick(team: Team) {
        // The screen key "team_<id>" is the same key that favourite results are sent under in the
        // collector above.
        findRouter().navigateTo(FragmentScreen("team_${team.id}", false) { TeamFragment.newInstance(team) })
    }

    /**
     * A retry from any page reloads all tabs.
     */
    override fun onRetry() = viewModel.reloadAll()

    override fun onClickFavourites() {
        // Shows a toast naming the missing article instead of navigating.
        showFragmentToast(Toast(2, getString(R.string.article_is_missing_with_name, "Избранное")))
    }

    override fun onPersonClick(extendedPerson: ExtendedPerson) {
        // The screen key combines the model and the slug, so each person gets their own screen
        // entry.
        findRouter().navigateTo(
            FragmentScreen("person_${extendedPerson.model}_${extendedPerson.slugUrl}", false) {
                PersonFragment().apply {
                    arguments = bundleOf("model" to extendedPerson.model, "slug" to extendedPerson.slugUrl, "person" to extendedPerson)
                }
            }
        )
    }

    private inner class TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Positions outside the filters list leave the tab without text.
            tab.text = viewModel.filters.getOrNull(position)?.titleRes?.let { getString(it) }
        }
    }

    companion object {
        private const val ZERO = 0
    }

    /**
     * The payload must be a Pair of a filter subtitle and an item. Anything else is ignored, as is
     * an action other than 1 or 3.
     */
    override fun onEventReceived(action: Int, any: Any) {
        if (any !is Pair<*, *>) return
        val title = any.first
        val item = any.second

        // Filters are matched by subtitle. The first match wins, and no match ends the handling.
        fun findByTitle(title: String) = viewModel.filters.find { it.subtitle == title }

        when (action) {
            // Action 1 appends the item after the current items, or starts a new list when none is
            // loaded.
            1 -> {
                val favouriteItem = item as ListItem.BaseItem
                val ds = findByTitle(title as String) ?: return
                // A new list is built and assigned, so the previous value is not modified in
                // place.
                val list = ArrayList<ListItem.BaseItem>().apply {
                    ds.items.value?.let { addAll(it) }
                    add(favouriteItem)
                }

                // The error pair, message and visible flag are reset before the items are
                // published.
                ds.errorState.value = false to false
                ds.message.value = null
                ds.visible.value = false
                ds.items.value = list
            }

            // Action 3 removes the first item with the same id. A null list returns early, and an
            // id that is not found (-1) changes nothing.
            3 -> {
                val favouriteItem = item as ListItem.BaseItem
                val ds = findByTitle(title as String) ?: return
                val index = ds.items.value?.indexOfFirst { it.id == favouriteItem.id } ?: return
                if (index != -1) ds.removeItem(index)
            }
        }
    }

    override fun onEvent(any: Any) {
    }
}
