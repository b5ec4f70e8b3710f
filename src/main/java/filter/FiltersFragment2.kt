/*
 * Hosts the filter screen: a container shows FiltersMainFragment first and swaps in a
 * FiltersListFragment when a tagged group is opened, while the app bar title and reset button
 * follow that navigation. Both child fragments share one coordinator, which must be assigned
 * before the view is created; without it the screen exits through its router. Clicks arrive
 * through ValueListener callbacks. Opening a group pushes a child onto the back stack, a single
 * selection forwards its state to the coordinator, and a title change cycles every selection
 * sharing that query. Back presses pop the child stack first and restore the default title.
 */
package filter

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import app.catalog.item.FilterItem
import app.ui.ItemBinder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.client.SettingsStore
import routing.getRouter
import app.ui.binding.FiltersBinding
import app.util.animateOnTouch
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.mangalib.lite.R
import ui.util.EmptyBackListener

@AndroidEntryPoint
class FiltersFragment2 : HiltFragment<FiltersBinding>(), ItemBinder, EmptyBackListener,
    ValueListener {

    @Inject
    lateinit var flowPreferences: SettingsStore
    /**
     * Not injected: whoever creates this fragment must set it before onViewCreated, otherwise the
     * isInitialized check there makes the screen leave.
     */
    lateinit var coordinator: FilterController
    /**
     * Lazy, so one instance lives as long as this fragment; onTitleChanged reaches its adapter to
     * refresh rows.
     */
    private val mainFragment: FiltersMainFragment by lazy {
        FiltersMainFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pads the app bar's top by the inset so its content clears the status bar.
        addInsetsListener(view, 7) { _: View, insets: Insets, _: Rect ->
            binding!!.appbar.updatePadding(top = insets.top)
        }
        // Tapping anywhere on the app bar acts like the system back button.
        binding!!.appbar.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Without a coordinator the screen cannot work, so it exits the router named by the "tag"
        // argument; if the argument or router is missing, nothing happens and the container stays
        // empty.
        if (!::coordinator.isInitialized) {
            val mTag = requireArguments().getString("tag")
            if (mTag != null) {
                requireActivity().getRouter(mTag)?.exit()
            }
        } else {
            // The main list gets the same coordinator before it is attached, and it is not added
            // to the back stack, so it is the base that onBackPressed returns to.
            mainFragment.coordinator = coordinator
            binding!!.buttonReset.animateOnTouch(0.96f)
            childFragmentManager.commit {
                replace(
                    R.id.fragmentContainerView,
                    mainFragment,
                    FILTER_MAIN_FRAGMENT_TAG
                )
            }
        }
    }

    override fun onFieldChanged(item: FilterItem, tag: String) {

        // A tagged group opens its own list in place of the main one, passing the group tag as the
        // "tag" argument and the coordinator as presenter.
        if (item is FilterItem.TaggedGroupItem) {
            val bundle = Bundle()
            bundle.putString("tag", tag)

            val fragment = FiltersListFragment()
            fragment.arguments = bundle
            fragment.presenter = coordinator
            childFragmentManager.commit {
                setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                // The four animations are enter, exit, popEnter and popExit, so popping slides the
                // list back out to the right.
                replace(
                    R.id.fragmentContainerView,
                    fragment,
                    FILTER_LIST_FRAGMENT_TAG
                )
                // Adding to the back stack makes backStackEntryCount greater than zero, which is
                // how onBackPressed knows a list is open.
                addToBackStack(FILTER_LIST_FRAGMENT_TAG)
            }

            // The app bar shows the group's title; if findGroup returns null, the title is
            // cleared.
            val group = coordinator.findGroup(tag)
            binding!!.apply {
                textView.text = group?.title
                buttonReset.apply {
                    visibility = View.VISIBLE
                    // Reset is bound to this particular list instance; onBackPressed hides the
                    // button again when the list is popped.
                    setOnClickListener {
                        fragment.resetState()
                    }
                }
            }
        } else if (item is FilterItem.FilterSelection) {
            // A single selection hands its filter, the tag of the list it came from and its
            // current index to the coordinator.
            coordinator.setFilterState(item.filter, tag, item.index)
        }
    }

    /**
     * Cycles every FilterSelection whose query equals title together. A null title matches only
     * null queries, and nothing happens while the coordinator's items are null.
     */
    override fun onTitleChanged(title: String?) {
        coordinator.items.value?.let { items ->

            var startIndex = -1
            // startIndex is the adapter position of the first match; firstItemIndex is that
            // match's current state, the reference for the mixed-state check.
            var firstItemIndex = -1
            val filteredItems = items.filterIndexed { index, item ->
                val b = item is FilterItem.FilterSelection
                        && item.query == title
                if (b) {
                    if (startIndex == -1) {
                        firstItemIndex = item.index
                        startIndex = index
                    }
                }
                b
            }
            // Mixed states are reset before cycling all of them together
            if (filteredItems.any { item ->
                    item as FilterItem.FilterSelection
                    // For example, states [1, 2] differ from 1, so both drop to 0 and then cycle
                    // to [1, 1].
                    item.index != firstItemIndex
                }) {
                filteredItems.forEach { item ->
                    item as FilterItem.FilterSelection
                    item.index = 0
                }
            }
            // Move each checkbox to its next state: 0 -> 1 -> 2 (if allowed) -> 0
            filteredItems.forEach {
                it as FilterItem.FilterSelection
                // From 0 the state goes to 1; from 1 it goes to 2 only when filter.enabled is
                // true, else to 0; from 2 it always goes back to 0.
                it.index = run {
                    var newIndex = 0
                    val index1 = it.index
                    val allowTriState = it.filter.enabled
                    if (index1 == 0) {
                        newIndex = 1
                    } else if (index1 == 1 && allowTriState) {
                        newIndex = 2
                    }
                    newIndex
                }
            }
            // Refreshes the rows from the first match onward, as many rows as there were matches,
            // with Unit as the change payload.
            mainFragment.filterAdapter.notifyItemRangeChanged(
                startIndex,
                filteredItems.size, Unit
            )
        }
    }

    /**
     * Looks up each required view in turn; id always holds the last one tried, so the exception
     * names the first missing view. fragmentContainerView and imageView_back are only checked for
     * presence, not kept.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FiltersBinding {
        val view = inflater.inflate(R.layout.fragment_filters, container, false)
        var id = R.id.appbar
        val appbar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
        if (appbar != null) {
            id = R.id.button_reset
            val buttonReset = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (buttonReset != null) {
                id = R.id.fragmentContainerView
                if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                    id = R.id.imageView_back
                    if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                        id = R.id.textView_appbar
                        val textView = ViewBindings.findChildViewById<TextView>(view, id)
                        if (textView != null) {
                            return FiltersBinding(view as ConstraintLayout, appbar, buttonReset, textView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onEmpty() {}

    override fun onBackPressed(): Boolean {
        // An open list is popped and the app bar returns to the default title with reset hidden;
        // otherwise the base handling runs. Either way the press counts as handled.
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            binding!!.apply {
                textView.text = getString(R.string.filters)
                buttonReset.apply {
                    clearAnimation()
                    visibility = View.GONE
                }
            }
            true
        } else {
            super.onBackPressed()
            true
        }
    }

    override fun unbind() {}

    /**
     * Sets the animations for the transaction that shows this screen itself, separate from the
     * child-list animations in onFieldChanged.
     */
    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_in_right_ext,
            R.anim.slide_out_left_ext,
            R.anim.slide_in_left_ext,
            R.anim.slide_out_right_ext
        )
    }

    companion object {
        private const val DEFAULT_STATE = 0
        /**
         * Used both as fragment tags and, for the list, as the back-stack entry name.
         */
        private const val FILTER_MAIN_FRAGMENT_TAG = "filter_main_fragment"
        private const val FILTER_LIST_FRAGMENT_TAG = "filter_list_fragment"
    }
}
