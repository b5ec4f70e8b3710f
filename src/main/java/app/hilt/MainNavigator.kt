/*
 * Switches the main screen between top-level tab fragments when the bottom navigation bar is used,
 * with each tab identified by a string tag. Selecting a tab maps its menu id to a tag and calls
 * showScreen. showScreen shows the existing fragment or builds one from viewModel.sections, makes
 * it the primary navigation fragment, hides the other added fragments and moves the tag to the end
 * of history. Reselecting a tab either unwinds that tab's router to its root or scrolls its list
 * to the top. forwardCommand and applyCatalogFilters reach into the current or catalog tab and
 * rely on the primary navigation fragment and tags set by showScreen.
 */
package app.hilt

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.catalog.CatalogFragment
import app.catalog.item.FilterItem
import app.ui.ScrollableScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import filter.clearAllSelections
import filter.publishQuery
import filter.setItemState
import routing.getRouter
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.R

/**
 * Handles the navigation for the bottom navigation bar (Home, Catalog, Notifications, Bookmarks).
 * This class is responsible for managing the visibility of the top-level fragments.
 */
class MainNavigator(
    bottomNav: BottomNavigationView,
    val fragmentManager: FragmentManager,
    val viewModel: MainViewModel,
    private val activity: MainActivity,
) : NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener {
    val bottomNav: NavigationBarView = bottomNav
    /**
     * Tags in the order they were last shown, oldest first; showScreen removes a tag before
     * appending it, so each tag appears at most once, e.g. history [home, catalog] becomes
     * [catalog, home] after showing home.
     */
    val history: ArrayList<String> = ArrayList()
    /**
     * Optional hook that can veto a tab selection and is told of every screen change; null means
     * no interception.
     */
    var listener: ScreenListener? = null

    init {
        bottomNav.setOnItemSelectedListener(this)
        bottomNav.setOnItemReselectedListener(this)
    }

    interface ScreenListener {
        fun onScreenChanged(
            screen: FragmentScreen,
            menuId: Int,
        )

        fun interceptTabSelected(menuId: Int): Boolean
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menuId = item.itemId
        // A true answer from the listener returns false, which tells the navigation bar not to
        // mark the item as selected, and no screen is shown.
        val didIntercept = listener?.interceptTabSelected(menuId) == true
        if (didIntercept) {
            return false
        }

        // Menu ids other than the four tabs fall back to the stored start page tag, whose default
        // is home.
        val tag =
            when (menuId) {
                R.id.catalogItem -> "catalog"
                R.id.homeItem -> "home"
                R.id.notificationsItem -> "notifications"
                R.id.bookmarksItem -> "bookmarks"
                else -> getStartPage()
            }

        showScreen(this, tag)

        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        listener?.interceptTabSelected(item.itemId)
        val menuId = item.itemId
        val tag =
            when (menuId) {
                R.id.catalogItem -> "catalog"
                R.id.homeItem -> "home"
                R.id.notificationsItem -> "notifications"
                R.id.bookmarksItem -> "bookmarks"
                else -> null
            }

        // If the activity's manager or any fragment's child manager holds back stack entries, the
        // reselected tab's router returns to its root screen instead of scrolling; an unknown id
        // gives a null tag and then nothing happens.
        if (fragmentManager.backStackEntryCount > 0 || fragmentManager.fragments.any { it.childFragmentManager.backStackEntryCount > 0 }) {
            tag?.let {
                val router = activity.getRouter(it)
                router?.backTo(null)
            }
            return
        }

        // Scroll to top if the same tab is reselected
        tag?.let { t ->
            val fragment = fragmentManager.findFragmentByTag(t)
            // A tab fragment that is itself scrollable is scrolled to position 0 and its app bar
            // expanded with animation; otherwise only its visible scrollable children are handled.
            if (fragment is ScrollableScreen) {
                val recyclerView = fragment.getRecyclerView()
                val appBar = fragment.getAppBarLayout()
                recyclerView.scrollToPosition(0)
                appBar?.setExpanded(true, true)
            } else {
                // Otherwise scroll the visible scrollable child fragments of the tab
                fragment?.childFragmentManager?.fragments?.forEach { child ->
                    if (child.isVisible && child is ScrollableScreen) {
                        val recyclerView = child.getRecyclerView()
                        val appBar = child.getAppBarLayout()
                        recyclerView.scrollToPosition(0)
                        appBar?.setExpanded(true, true)
                    }
                }
            }
        }
    }

    /**
     * Reads the start page tag from preferences, defaulting to home when none is stored.
     */
    fun getStartPage(): String =
        viewModel.flowPreferences.store
            .pairPref("start_page", "home")
            .get()

    /**
     * Sends the screen to the router of the primary navigation fragment, which showScreen sets to
     * the current tab; nothing happens if that fragment is not a StatusProvider or no tab has been
     * shown yet.
     */
    fun forwardCommand(tag: FragmentScreen) {
        val fragment = fragmentManager.primaryNavigationFragment
        (fragment as? StatusProvider)?.let {
            it.getStatus().navigateTo(tag)
        }
    }

    fun applyCatalogFilters(
        request: String? = null,
        filters: ArrayList<IndependentFilter>? = null,
    ) {
        val fragmentManager = this.fragmentManager
        val catalogFragment = fragmentManager.findFragmentByTag("catalog")
        val catalogFragmentManager = catalogFragment?.childFragmentManager
        // The tab container is looked up by tag catalog in this manager and the catalog screen by
        // the same tag in its child manager; if either is missing the whole method does nothing.
        val activeCatalogFragment = catalogFragmentManager?.findFragmentByTag("catalog") as? CatalogFragment

        if (activeCatalogFragment != null) {
            val catalogViewModel = activeCatalogFragment.getViewModel()

            // 1. Reset the current selections
            catalogViewModel.clearAllSelections()

            // 2. Set the sort request (query)
            request?.let {
                catalogViewModel.sortBy.value = it
            }

            // 3. Apply new filters if provided
            if (!filters.isNullOrEmpty()) {
                filters.forEach { independentFilter ->
                    independentFilter.tag?.let { type ->
                        val success = catalogViewModel.setItemState(independentFilter, type, 1)
                        if (!success) {
                            // If setItemState returned false, try to manually force it
                            val items = catalogViewModel.items.value
                            val item =
                                items?.find {
                                    it is FilterItem.FilterSelection &&
                                        it.query == independentFilter.tag &&
                                        it.filter.id == independentFilter.filterId
                                } as? FilterItem.FilterSelection
                            item?.index = 1
                        }
                    }
                }
            }

            // 4. Publish the updated query
            catalogViewModel.publishQuery()

            // 5. Show and navigate to the catalog screen
            showScreen(this, "catalog")

            // With screens stacked above the catalog root, the catalog router goes back to its
            // root so the filtered list is visible; otherwise the bar's selected item is set to
            // the catalog item.
            if ((catalogFragmentManager?.backStackEntryCount ?: 0) > 0) {
                val router = activity.getRouter("catalog")
                router?.backTo(null)
            } else {
                bottomNav.selectedItemId = R.id.catalogItem
            }
        }
    }

    companion object {
        @JvmStatic
        fun showScreen(
            navigator: MainNavigator,
            tag: String,
        ) {
            val fragmentManager: FragmentManager = navigator.fragmentManager
            var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
            // A tag not present in sections throws IllegalArgumentException before any transaction
            // is started.
            val screen =
                navigator.viewModel.sections[tag] ?: throw IllegalArgumentException("Screen does not exist")
            val fragmentTransaction = fragmentManager.beginTransaction()

            // An added fragment is reused and only shown; otherwise the screen builds a new one
            // with the manager's fragment factory, and it is added under the tag, which later
            // findFragmentByTag calls depend on.
            if (fragment != null && fragment.isAdded) {
                fragmentTransaction.show(fragment)
            } else {
                fragment = screen.createFragment(fragmentManager.fragmentFactory)!!
                fragmentTransaction.add(R.id.fragmentContainerView, fragment, tag)
            }

            // forwardCommand finds the active tab through this primary navigation fragment.
            fragmentTransaction.setPrimaryNavigationFragment(fragment)
            // The listener runs before the transaction commits, so the fragment may not be visible
            // yet when it is called.
            navigator.listener?.onScreenChanged(screen, getMenuIdForTag(tag))
            // Custom animations apply only to operations added after this call, so the fade
            // affects the hide operations below and not the show or add above.
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_nav, R.anim.fade_out_nav, 0, 0)

            if (navigator.history.contains(tag)) {
                navigator.history.remove(tag)
            }

            navigator.history.add(tag)
            // Hiding every other added fragment leaves the chosen tab as the only shown top-level
            // fragment.
            for (other in fragmentManager.fragments) {
                if (other !== fragment && other.isAdded) {
                    fragmentTransaction.hide(other)
                }
            }
            fragmentTransaction.commit()
        }

        /**
         * Any tag other than catalog, notifications or bookmarks, including home, maps to
         * homeItem.
         */
        @JvmStatic
        fun getMenuIdForTag(tag: String): Int =
            when (tag) {
                "catalog" -> R.id.catalogItem
                "notifications" -> R.id.notificationsItem
                "bookmarks" -> R.id.bookmarksItem
                else -> R.id.homeItem
            }
    }
}
