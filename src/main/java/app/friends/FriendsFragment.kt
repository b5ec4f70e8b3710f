/*
 * Shows a user's friend lists as swipeable tabbed pages, one page per key of the view model's
 * containers, with a search field that can replace the title and a pair of bulk buttons for
 * incoming requests. createBinding builds the view binding, then onBindingCreated wires clicks,
 * query changes, tab selection and toast collection, and each of these hands its work to
 * FriendsViewModel. The bulk buttons are shown only when the signed-in user's id equals the viewed
 * user's id and tab position 1 is current; both the tab listener and setSearchVisible apply this
 * rule. A badge on the search button marks a non-empty query while the search card is hidden, and
 * onBackPressed clears that query before it lets the screen close.
 */
package app.friends

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.user.LibUser
import app.ui.ScrollableScreen
import ru.zenvavo.ui.widgets.LibSearchView
import ru.mangalib.lite.R
import app.databinding.FragmentFriendsBinding
import app.ui3.showConfirmDialog
import pager.FragmentListAdapter
import app.profile.ProfileListener
import app.util.ThemeUtils
import app.util.dpToPxInt
import app.util.ToastUtils.showFragmentToast

/**
 * Implements FriendActionListener: apart from onFriendClicked, each per-user callback opens a
 * confirmation dialog formatted with the username and passes the matching view model call as the
 * dialog's action.
 */
class FriendsFragment : HiltFragment<FragmentFriendsBinding>(),
    FriendActionListener {

    companion object {
        /**
         * Tab index used when initialTabId matches no container key.
         */
        private const val INITIAL_INDEX = 0
    }

    val viewModel: FriendsViewModel by viewModels()

    /**
     * Assigned in onBindingCreated; setSearchVisible and onBackPressed read it, so calling either
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var searchBadgeDrawable: BadgeDrawable

    /**
     * Returns a binding only when every nested check passes; the appbar and linearLayout results
     * are checked but not kept, because the binding has no field for them.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFriendsBinding {
        val view = inflater.inflate(R.layout.fragment_friends, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.appbar
        if (z0_2.G<AppBarLayout>(R.id.appbar, view) != null) {
            missingId = R.id.button_accept_all
            val buttonAcceptAll = z0_2.G<MaterialButton>(R.id.button_accept_all, view)
            if (buttonAcceptAll != null) {
                missingId = R.id.button_back
                val buttonBack = z0_2.G<MaterialButton>(R.id.button_back, view)
                if (buttonBack != null) {
                    missingId = R.id.button_reject_all
                    val buttonRejectAll = z0_2.G<MaterialButton>(R.id.button_reject_all, view)
                    if (buttonRejectAll != null) {
                        missingId = R.id.button_search
                        val buttonSearch = z0_2.G<MaterialButton>(R.id.button_search, view)
                        if (buttonSearch != null) {
                            missingId = R.id.cardView_search
                            val cardViewSearch = z0_2.G<MaterialCardView>(R.id.cardView_search, view)
                            if (cardViewSearch != null) {
                                missingId = R.id.linearLayout
                                if (z0_2.G<LinearLayout>(R.id.linearLayout, view) != null) {
                                    missingId = R.id.searchView
                                    val searchView = z0_2.G<LibSearchView>(R.id.searchView, view)
                                    if (searchView != null) {
                                        missingId = R.id.tabLayout
                                        val tabLayout = z0_2.G<TabLayout>(R.id.tabLayout, view)
                                        if (tabLayout != null) {
                                            missingId = R.id.textView_title
                                            val textViewTitle = z0_2.G<TextView>(R.id.textView_title, view)
                                            if (textViewTitle != null) {
                                                missingId = R.id.toolbar
                                                val toolbar = z0_2.G<MaterialToolbar>(R.id.toolbar, view)
                                                if (toolbar != null) {
                                                    missingId = R.id.viewPager
                                                    val viewPager = z0_2.G<ViewPager2>(R.id.viewPager, view)
                                                    if (viewPager != null) {
                                                        return FragmentFriendsBinding(
                                                            view as CoordinatorLayout, buttonAcceptAll, buttonBack,
                                                            buttonRejectAll, buttonSearch, cardViewSearch, searchView,
                                                            tabLayout, textViewTitle, toolbar, viewPager
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the id set just before the failing check, so if the toolbar check
        // fails it is R.id.toolbar and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Инициализация BadgeDrawable после создания binding
        searchBadgeDrawable = BadgeDrawable.create(requireContext()).apply {
            horizontalOffset = dpToPxInt(9)
            verticalOffset = dpToPxInt(16)
            backgroundColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)
        }

        // The system bars' top inset becomes the toolbar's top margin, which pushes the toolbar
        // below the status bar.
        addInsetsListener(binding.root, WindowInsetsCompat.Type.systemBars()) { _: View, insets: Insets, _: Rect ->
            (binding.toolbar.layoutParams as MarginLayoutParams).topMargin = insets.top
            // Assigning the same params back makes the view request a new layout, so the changed
            // margin takes effect.
            binding.toolbar.layoutParams = binding.toolbar.layoutParams
        }

        binding.textViewTitle.text = getString(R.string.friends)

        binding.buttonSearch.setOnClickListener {
            setSearchVisible(true)
        }

        binding.buttonBack.setOnClickListener {
            onBackPressed()
        }

        binding.buttonAcceptAll.setOnClickListener {
            RefreshIncomingAction(this).invoke()
        }

        binding.buttonRejectAll.setOnClickListener {
            RefreshOutgoingAction(this).invoke()
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query is sent as null, so the view model gets null for a cleared field
                // rather than an empty string.
                viewModel.performSearch(if (newText.isEmpty()) null else newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.performSearch(if (query.isEmpty()) null else query)
                // Dropping focus after a submit runs the focus listener below, which closes the
                // card only when the query is empty.
                binding.searchView.clearFocus()
                return true
            }
        })

        binding.searchView.setOnQueryTextFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus && binding.searchView.query?.isEmpty() == true) {
                setSearchVisible(false)
            }
        }

        val adapter =
            FragmentListAdapter(this@FriendsFragment)

        // One page per key, in the keys' iteration order, with the key passed as the "status"
        // argument; tab positions follow this order, which the position 1 checks and initialIndex
        // depend on.
        for (key in viewModel.containers.keys) {
            val fragment = FriendsTabFragment()
            fragment.arguments = Bundle().apply { putInt("status", key) }
            adapter.addFragment(fragment)
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit

        // Both buttons start hidden; only onTabSelected or setSearchVisible shows them.
        binding.buttonAcceptAll.visibility = View.GONE
        binding.buttonRejectAll.visibility = View.GONE



        val tabLayout = binding.tabLayout
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Scrolls back to the top only when the page implements ScrollableScreen; any other
            // page ignores the reselect.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (adapter.fragments
                            .getOrNull(tab.position) is ScrollableScreen
                    ) {
                        val currentFragment = adapter.fragments
                            .getOrNull(tab.position) as ScrollableScreen

                        currentFragment.getRecyclerView().scrollToPosition(0)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val currentUser = viewModel.authManager.user
                // With no signed-in user, or on another user's list, the buttons keep their
                // current visibility, which is hidden from the setup above.
                if (currentUser == null || viewModel.user.id != currentUser.id) return
                val isIncomingTab = tab?.position == 1
                val visibility =
                    if (isIncomingTab) View.VISIBLE else View.GONE
                binding.buttonAcceptAll.visibility = visibility
                binding.buttonRejectAll.visibility = visibility
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        // TAB_TITLES is indexed by pager position, so it needs an entry for every container key.
        TabLayoutMediator(
            tabLayout,
            binding.viewPager
        ) { tab, position -> tab.setText(FragmentFriendsPagerAdapter.TAB_TITLES[position]) }.attach()

        // With keys [a, b, c] and initialTabId equal to c, the index is 2 and tab 2 is selected;
        // with no match, -1 falls back to 0. Index 0 is skipped because the pager already starts
        // on the first page.
        val initialIndex = viewModel.containers.keys.indexOfFirst { it == viewModel.initialTabId }
            .let { if (it < 0) INITIAL_INDEX else it }
        if (initialIndex > 0) {
            tabLayout.getTabAt(initialIndex)?.select()
        }

        // receiveAsFlow delivers each event to only one collector; repeatOnLifecycle restarts
        // collection whenever the view lifecycle reaches CREATED and cancels it when the view is
        // destroyed.
        val toastFlow = viewModel.eventChannel.receiveAsFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                toastFlow.collect { toast ->
                    showFragmentToast(toast)
                }
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun setSearchVisible(isVisible: Boolean) {
        val searchViewCard = binding.cardViewSearch
        val searchView = binding.searchView
        val searchButton = binding.buttonBack
        val searchIcon = binding.buttonSearch
        val title = binding.textViewTitle

        if (isVisible) {
            searchViewCard.visibility = View.VISIBLE
            searchIcon.visibility = View.GONE
            searchButton.visibility = View.VISIBLE
            title.visibility = View.GONE
            searchButton.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_xmark)
            searchView.requestFocus()
        } else {
            searchViewCard.visibility = View.GONE
            searchIcon.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            searchButton.icon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_up_indicator)

            // Обновляем видимость BadgeDrawable
            val query = searchView.query
            // When the card closes with a pending query, the badge tells the user that a filter is
            // still applied.
            if (query.isNotEmpty()) {
                BadgeUtils.attachBadgeDrawable(
                    searchBadgeDrawable,
                    binding.buttonSearch
                )
            } else {
                BadgeUtils.detachBadgeDrawable(
                    searchBadgeDrawable,
                    binding.buttonSearch
                )
            }
        }
        // The bulk buttons stay hidden while searching; on closing, they come back only for the
        // viewer's own list on tab position 1, the same rule onTabSelected uses.
        val currentUser = viewModel.authManager.user
        if (currentUser != null && viewModel.user.id == currentUser.id) {
            if (binding.viewPager.currentItem == 1) {
                binding.buttonAcceptAll.visibility = if (isVisible) View.GONE else View.VISIBLE
                binding.buttonRejectAll.visibility = if (isVisible) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onFriendClicked(user: LibUser) {
        // A username of abc gives the screen key profile_abc.
        val tag = "profile_" + user.username
        findRouter(this).navigateTo(
            FragmentScreen(tag, false, ProfileListener(user))
        )
    }


    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        val query = binding.searchView.query
        if (query.isNotEmpty()) {
            binding.searchView.setQuery("", true)
            BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            if (binding.cardViewSearch.visibility == View.VISIBLE) {
                setSearchVisible(false)
            }
            return true
        }
        super.onBackPressed()
        return true
    }

    /**
     * Shows the reject_friend_request message and passes rejectFriendRequest as the dialog's
     * action.
     */
    override fun onFriendRemoved(userId: Long, user: LibUser) {
        requireActivity().showConfirmDialog(
            getString(R.string.reject_friend_request, user.username),
            R.string.reject
        ) {
            viewModel.rejectFriendRequest(userId)
        }
    }

    /**
     * Shows the delete_friend message and passes deleteFriend as the dialog's action.
     */
    override fun onRequestDeclined(userId: Long, user: LibUser) {
        requireActivity().showConfirmDialog(
            getString(R.string.delete_friend, user.username),
            R.string.delete
        ) {
            viewModel.deleteFriend(userId)
        }
    }

    /**
     * Uses the green positive-confirm theme overlay, unlike the other dialogs, and passes
     * acceptFriendRequest as its action.
     */
    override fun onFriendAccepted(userId: Long, user: LibUser) {
        requireActivity().showConfirmDialog(
            getString(R.string.accept_friend_requests, user.username),
            R.string.accept,
            theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green
        ) {
            viewModel.acceptFriendRequest(userId)
        }
    }

    /**
     * Shows the cancel_friend_request message with the reject button label and passes
     * cancelFriendRequest as the dialog's action.
     */
    override fun onRequestCancelled(userId: Long, user: LibUser) {
        requireActivity().showConfirmDialog(
            getString(R.string.cancel_friend_request, user.username),
            R.string.reject
        ) {
            viewModel.cancelFriendRequest(userId)
        }
    }
}

/**
 * Function object holding the fragment; the accept-all button invokes it, and it delegates to the
 * view model's acceptAllRequests.
 */
class RefreshIncomingAction(private val fragment: FriendsFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.acceptAllRequests()
    }
}

/**
 * Function object holding the fragment; the reject-all button invokes it, and it delegates to the
 * view model's rejectAllRequests.
 */
class RefreshOutgoingAction(private val fragment: FriendsFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.rejectAllRequests()
    }
}
