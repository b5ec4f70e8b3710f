/*
 * Hosts the top-titles screen: one pager page per view-model tab, a tab strip titled from the same
 * list, and a button opening a popup to choose the period. createBinding builds the binding by
 * hand from the inflated layout, then onBindingCreated wires insets, pager, tabs and clicks. A
 * period choice flows through AddViewAction, PopupWindowAction and SortSelectAction into the
 * shared view model's selectedSortFlow. Observers on that flow and on sortOrderFlow, plus the
 * retry, source-change and refresh callbacks, all end in reloadAll. Media and downloads open as
 * new router screens.
 */
package app.tabtop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.detail.MediaActionsListener
import app.downloads.DownloadsFragment
import app.model.sort.SortType
import app.navigation.findRouter
import ui.preview.PreviewFragment
import app.ui.BaseFragment
import app.ui.binding.FragmentTopViewsBinding
import app.ui.delegates2.FavouriteStateUpdater
import app.ui.sheet.ControlsSectionView
import app.ui3.showPopupMenu
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pager.TaggedFragmentAdapter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.mangalib.lite.R
import ui.util.BackPressHandler
import ui.util.SourceChangeListener
import ui.util.SourceListener

class TopViewsFragment : BaseFragment<FragmentTopViewsBinding>(), MediaActionsListener, BackPressHandler, SourceChangeListener, SourceListener {
    lateinit var pageAdapter: TaggedFragmentAdapter
    val viewModel: TopViewsViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTopViewsBinding {
        val view = inflater.inflate(R.layout.fragment_top_views, container, false)
        // Every required child must be present, otherwise the id of the first missing one is reported
        var missingId = R.id.appbar
        // Some lookups, such as appbar, imageView4, imageView5, frame_tablayout and
        // textView_title, are only checked for presence and are not passed into the binding.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar) != null) {
            missingId = R.id.button_back
            val buttonBack = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_back)
            if (buttonBack != null) {
                missingId = R.id.button_filter
                val buttonFilter = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.button_filter)
                if (buttonFilter != null) {
                    missingId = R.id.frame_tablayout
                    if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_tablayout) != null) {
                        missingId = R.id.imageView4
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView4) != null) {
                            missingId = R.id.imageView5
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView5) != null) {
                                missingId = R.id.tabLayout
                                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
                                if (tabLayout != null) {
                                    missingId = R.id.textView_time
                                    val textViewTime = ViewBindings.findChildViewById<TextView>(view, R.id.textView_time)
                                    if (textViewTime != null) {
                                        missingId = R.id.textView_title
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.textView_title) != null) {
                                            missingId = R.id.toolbar
                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                            if (toolbar != null) {
                                                missingId = R.id.viewPager
                                                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
                                                if (viewPager != null) {
                                                    // The root is cast to CoordinatorLayout, so a layout
                                                    // with another root type fails here with a
                                                    // ClassCastException.
                                                    return FragmentTopViewsBinding(
                                                        view as CoordinatorLayout,
                                                        buttonBack,
                                                        buttonFilter,
                                                        tabLayout,
                                                        textViewTime,
                                                        toolbar,
                                                        viewPager,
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
        // Turns the numeric id into its resource name so the exception names the missing view,
        // e.g. the one for button_filter when that child is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        binding!!.let { binding ->
            addInsetsListener(binding.root, 7) { _, insets, _ ->
                this@TopViewsFragment.binding!!.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The top inset is assigned, not added, so repeated inset passes keep the
                    // toolbar offset equal to the latest value.
                    topMargin = insets.top
                }
            }

            // One page per tab item, keyed by tab id, with the id also passed in the page's
            // arguments under "tabId"; the page order follows tabItems.
            pageAdapter = TaggedFragmentAdapter(this)
            pageAdapter.run {
                viewModel.tabItems.forEach {
                    addFragment(
                        it.id,
                        TabTopViewsFragment().apply {
                            arguments = Bundle().apply { putInt("tabId", it.id) }
                        }
                    )
                }
            }

            binding.buttonBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            binding.viewPager.run {
                adapter = pageAdapter
                // The limit equals the page count (three tab items give 3), so every page is
                // created and kept instead of being rebuilt on swipe.
                offscreenPageLimit = pageAdapter.itemCount
            }

            // The mediator indexes tabItems by pager position, which holds because the adapter
            // pages were added in tabItems order; a tab with a null titleRes gets no text.
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
            ) { tab, position ->
                viewModel.tabItems[position].titleRes?.let { tab.setText(it) }
            }.attach()

            // Prefers the selected sort's title; if that value or its title is null, falls back to
            // the SortType whose key equals the stored preference, and to null text when no key
            // matches.
            binding.textViewTime.text = viewModel.selectedSortFlow.value?.takeIf { it.title != null }?.title ?: SortType.values()
                .find { it.key == viewModel.flowPreferences.getCurrentlyReading().get() }
                ?.title

            binding.buttonFilter.setOnClickListener { anchor ->
                val sortSection = ControlsSectionView(requireContext())
                // The periods as items, the shown one checked, as the home section's period menu.
                sortSection.setItems(SortType.values().map { MenuItem(it.label) })
                // indexOf maps the current sort back to its menu position; SortSelectAction
                // reverses this by indexing SortType.values() with the picked position.
                sortSection.setCurrentItem(SortType.values().indexOf(viewModel.selectedSortFlow.value))
                sortSection.setHeaderEnabled(false)
                sortSection.itemStyle = ControlsSectionView.ItemStyle.ITEM
                sortSection.populateItems()
                // AddViewAction puts the section into the popup's item container, and
                // PopupWindowAction connects its selections to the popup so a pick can dismiss it.
                showPopupMenu(anchor, configureMenuItems = AddViewAction(sortSection), configureWindow = PopupWindowAction(sortSection, this@TopViewsFragment))
            }

            // Both flows trigger a full reload, so a period picked in the popup reaches the loaded
            // pages through selectedSortFlow.
            viewModel.sortOrderFlow.observe(viewLifecycleOwner) { refreshData() }

            viewModel.selectedSortFlow.observe(viewLifecycleOwner) { refreshData() }
        }
    }

    override fun openUrl(url: String) {
    }

    override fun openUser(user: LibUser) {
    }

    override fun openTeam(team: Team) {
    }

    /**
     * The screen key includes the media id, giving each title its own preview key.
     */
    override fun openMedia(media: Media, source: Int?) {
        findRouter().navigateTo(
            FragmentScreen("preview_${media.id}", false, { PreviewFragment.newInstance(media, source) })
        )
    }

    override fun openDownloads() {
        findRouter().navigateTo(FragmentScreen("downloads", false, { DownloadsFragment() }))
    }

    override fun showPersonCard(person: ExtendedPerson) {
    }

    override fun showPersonPreview(
        person: ExtendedPerson,
        loading: MutableLiveData<Boolean>,
        listener: FavouriteStateUpdater
    ) {
        // Forwards to the default implementation supplied by MediaActionsListener.
        super<MediaActionsListener>.showPersonPreview(person, loading, listener)
    }

    /**
     * Single reload path used by the observers and by the retry, source-change and refresh
     * callbacks.
     */
    fun refreshData() {
        viewModel.reloadAll()
    }

    override fun onRetry() {
        refreshData()
    }

    override fun onSourceChanged(type: SourceType?) {
        refreshData()
    }

    override fun refresh() {
        refreshData()
    }

    /**
     * Always returns false, so this screen does not take over the back press.
     */
    override fun onBackPressed() = false

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}
