/*
 * Shows a user's collections in a ViewPager2, with one tab for other users and two tabs plus a
 * visible TabLayout for the own profile, and drives search and sorting for those tabs through the
 * fragment's view model. The toolbar switches between title mode and search mode in
 * toggleSearchMode, and typed or submitted text reaches the view model through performSearch. Each
 * value observed on viewModel.query resets the tab fragments' scroll listeners and reloads
 * everything. The sort button opens a bottom sheet whose choice returns in onControlsItemSelected
 * and is written to viewModel.sortOrder. Back presses clear an active query before falling through
 * to default back handling.
 */
package app.collection

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import app.ui.binding.PagerWithTabsBinding
import app.ui.handlers.TabSetupHandler
import app.ui.sheet.DisplayListener
import app.ui.sheet.ControlsSectionsSheet
import app.ui.BaseFragment
import app.ui.collections.CollectionsViewModel
import app.ui.collections.ItemCallback
import app.util.hideKeyboard
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import app.util.animateOnTouch
import app.util.resolveThemeAttr
import app.util.dpToPx
import app.util.dpToPxInt
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayoutMediator
import screens.CollectionPreviewScreen
import content.TabContentFragment
import content.ToolbarActionListener
import pager.TaggedFragmentAdapter
import app.navigation.findRouter
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.preview.person.Person
import ru.mangalib.lite.R

/**
 * Fragment responsible for displaying and managing a collection of tabs (ViewPager2)
 * and handling user interactions, including search and sorting.
 */
class CollectionFragment :
    BaseFragment<PagerWithTabsBinding>(),
    ToolbarActionListener,
    DisplayListener,
    ItemCallback {

    // ViewModel scoped to this fragment.
    // Provides centralized management of user collections and related logic.
    val viewModel: UserCollectionsViewModel by viewModels()

    // Adapter used to bind multiple tab fragments to the ViewPager2.
    lateinit var pageAdapter: TaggedFragmentAdapter

    // Badge dot displayed on the search button while a query is set.
    lateinit var searchBadgeDrawable: BadgeDrawable

    // Button providing the sorting menu for collections inside the active tab.
    lateinit var buttonSort: MaterialButton

    /**
     * Inflates the fragment's layout.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = PagerWithTabsBinding.inflate(inflater, container)

    /**
     * Sets up the toolbar, button styling, ViewPager tabs, listeners,
     * and user updates observation.
     */
    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Pushes the toolbar down by the top inset so it sits below the system bar.
        addInsetsListener(binding.root, 7) { _, insets, _ ->
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
        }

        // The lambdas below capture this local copy of the binding.
        val binding = binding
        binding.textViewTitle.text = if (viewModel.isOwnProfile) {
            getString(R.string.my_collections)
        } else {
            // For another user's profile the title is the collections string followed by the
            // username in guillemets.
            getString(R.string.collections) + " «${viewModel.user.username}»"
        }

        // Created once and reused: toggleSearchMode and onBackPressed attach and detach this same
        // drawable, so both need onBindingCreated to have run first.
        searchBadgeDrawable = BadgeDrawable.create(requireContext()).apply {
            horizontalOffset = 9.dpToPxInt
            verticalOffset = 16.dpToPxInt
            backgroundColor = requireContext().resolveThemeAttr(R.attr.red)
        }

        val tabLayout = binding.tabLayout
        // The tab strip is only shown for the own profile, the only case with a second tab.
        tabLayout.isVisible = viewModel.isOwnProfile

        // Built in code as an outlined pill: a 32dp height with 17dp corners, a 1dp
        // divider-colored stroke, and a transparent background and ripple.
        buttonSort = MaterialButton(requireContext(), null).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                32.dpToPxInt
            )
            minWidth = 0
            insetTop = 0
            insetBottom = 0
            text = getString(R.string.sort_title)
            typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(17f.dpToPx())
                .build()
            letterSpacing = 0f
            isAllCaps = false
            strokeColor = ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.dividerColor))
            strokeWidth = 1.dpToPxInt
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sort)
            iconSize = 15.dpToPxInt
            iconPadding = 10.dpToPxInt
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
            stateListAnimator = null
            animateOnTouch(0.97f, 0f, false)
            setOnClickListener {
                // Opens the sort sheet. The choice comes back through onControlsItemSelected
                // because this fragment is the display listener.
                val orders = CollectionsViewModel.SortOrder.values()
                val section = ControlsSection(
                    null,
                    true,
                    orders.map { MenuItem(getString(it.labelRes)) },
                    orders.indexOf(viewModel.sortOrder.value ?: CollectionsViewModel.SortOrder.NEWEST)
                )
                ControlsSectionsSheet().apply {
                    arguments = Bundle().apply {
                        putString("title", getString(R.string.sort_title))
                        // The sheet reads its title and a list holding this single section from
                        // these argument keys.
                        putParcelableArrayList("items", arrayListOf(section))
                    }
                }.show(childFragmentManager, "ControlsBottomSheet")
            }
        }

        // Inserted ahead of the layout's last two children; with four children it lands at index
        // 2.
        binding.linearLayout.addView(buttonSort, binding.linearLayout.childCount - 2)

        binding.buttonBack.setOnClickListener {
            // While the search panel is open, the back button closes it instead of navigating
            // back.
            if (binding.cardViewSearch.isVisible) {
                binding.searchView.clearFocus()
                toggleSearchMode(false)
            } else onBackPressed()
        }

        binding.buttonSearch.setOnClickListener { toggleSearchMode(true) }

        val onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String) = handleSearch(newText)
            override fun onQueryTextSubmit(query: String): Boolean {
                val text = if (query.isEmpty()) null else query
                // Uses the same rule as handleSearch, so submitting "ab" sends nothing. Clearing
                // focus then hides the keyboard through the focus listener below.
                if (query.length >= 3 || text == null) viewModel.performSearch(text)
                binding.searchView.clearFocus()
                return true
            }
        }
        binding.searchView.setOnQueryTextListener(onQueryTextListener)
        // Focus is lost on submit and when the back button closes search, so the keyboard is
        // hidden in both cases.
        binding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus -> if (!hasFocus) requireContext().hideKeyboard(binding.toolbar) }

        pageAdapter = TaggedFragmentAdapter(this).apply {
            // Tab 0 always exists, and tab 1 only for the own profile. Each page receives its
            // adapter position as tabId, and onEventReceived relies on position 1 being the second
            // tab.
            addFragment(0, CollectionSelectFragment().apply { arguments = Bundle().apply { putInt("tabId", 0) } })
            if (viewModel.isOwnProfile) addFragment(1, CollectionSelectFragment().apply { arguments = Bundle().apply { putInt("tabId", 1) } })
        }

        binding.viewPager.apply {
            adapter = pageAdapter
            // The limit equals the page count (one or two), so every tab is kept alive at once
            // rather than recreated on swipe.
            offscreenPageLimit = pageAdapter.itemCount
        }
        if (viewModel.isOwnProfile) {
            // Titles are only wired when the tab strip exists.
            TabLayoutMediator(tabLayout, binding.viewPager, TabSetupHandler(this, 0, this)).attach()
        }

        // Fragments that are not TabContentFragment are skipped by the safe cast. Scroll state is
        // reset before reloadAll so the tabs start again from their first page.
        viewModel.query.observe(viewLifecycleOwner) { _ ->
            childFragmentManager.fragments.forEach { fragment ->
                (fragment as? TabContentFragment<*, *>)?.scrollListener?.resetState()
            }
            viewModel.reloadAll()
        }
    }

    // Empty input clears the search; otherwise it starts from three characters.
    private fun handleSearch(query: String): Boolean {
        val text = if (query.isEmpty()) null else query
        // For example, "ab" is ignored and keeps the previous results, while deleting back to an
        // empty field sends null. Returning true marks the change as handled.
        if (query.length >= 3 || text == null) viewModel.performSearch(text)
        return true
    }

    /**
     * Switches the UI between normal and search modes.
     * - [on]: Shows the search bar and the back button and requests focus; hides the search button and title.
     * - Otherwise: Collapses the search panel, restores the toolbar title and marks the search button
     *   with a badge while a query is still set.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun toggleSearchMode(on: Boolean): Any {
        binding.cardViewSearch.isVisible = on
        binding.buttonSearch.isVisible = !on
        // Entering search forces the back button visible; leaving search changes only its icon
        // below.
        if (on) binding.buttonBack.isVisible = true
        binding.textViewTitle.isVisible = !on
        // Stops any animation still running on the button before its visibility changes.
        buttonSort.clearAnimation()
        buttonSort.isVisible = !on
        binding.buttonBack.icon = ContextCompat.getDrawable(requireContext(), if (on) R.drawable.ic_xmark else R.drawable.ic_home_up_indicator)
        // In search mode the result is that of requestFocus. When leaving, a non-empty query such
        // as "abc" leaves a red dot on the search button.
        return if (on) binding.searchView.requestFocus()
        else {
            if (binding.searchView.query.isNotEmpty()) BadgeUtils.attachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            else BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            Unit
        }
    }

    /**
     * Handles clicks on a collection item.
     * Creates a new [FragmentScreen] for the collection screen
     * and navigates to it.
     */
    override fun openCollection(collection: Collection) {
        // The screen key is built from the id, so id 42 gives "collection_42".
        findRouter(this).navigateTo(
            FragmentScreen(
                "collection_${collection.collectionId}", false, CollectionPreviewScreen(collection.collectionId, collection.description, null)
            )
        )
    }

    /**
     * Handles sort options selection from the bottom sheet.
     */
    override fun onControlsItemSelected(tabId: Int, which: Int, key: String?) {
        // which indexes SortOrder.values() in the same order the menu was built, and an
        // out-of-range index is dropped by getOrNull. tabId and key are not used.
        CollectionsViewModel.SortOrder.values().getOrNull(which)?.let { viewModel.sortOrder.setValue(it) }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        // With a query set, setQuery submits the empty text to the listener above, which clears
        // the search through performSearch(null). The badge is then removed, the panel is
        // collapsed if open, and the press is consumed.
        if (binding.searchView.query.isNotEmpty()) {
            binding.searchView.setQuery("", true)
            BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            if (binding.cardViewSearch.isVisible) toggleSearchMode(false)
            return true
        }
        // With no query, default back handling runs and the press is still reported as handled.
        super.onBackPressed()
        return true
    }

    override fun removeCard(sortOrder: Int, model: Any) {
    }

    override fun onEvent(data: Any) {
    }

    override fun onItemClick() {
    }

    override fun moveBlock(from: Int, to: Int) {
    }

    /**
     * Events go only to the fragment at position 1, which exists only for the own profile and must
     * implement ToolbarActionListener to receive them.
     */
    override fun onEventReceived(tabId: Int, any: Any) {
        if (viewModel.isOwnProfile) {
            (pageAdapter.getFragment(1) as? ToolbarActionListener)?.onEventReceived(tabId, any)
        }
    }

    override fun editBlockTitle(position: Int) {
    }

    override fun add(block: Int) {
    }

    override fun openPerson(person: Person) {
    }

    override fun onTextAction(text: String?) {
    }

    override fun openMedia(media: Media) {
    }

    override fun selectType() {
    }

    override fun removeBlock(position: Int) {
    }
}
