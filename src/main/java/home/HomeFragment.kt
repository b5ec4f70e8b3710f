/*
 * Hosts the home screen list by wiring a RecyclerView to HomeAdapter, a pull-to-refresh layout and
 * a search bar, and acts as the adapter's callback for navigation and history actions. Content
 * lives in viewModel.items, which the view model fills and this fragment also rewrites directly
 * for the version row and for source resets. A collector pushes every emitted list into the
 * adapter. One-shot events come through the view model's channel and become toasts or forwarded
 * delete events. Screens open through findRouter or MainActivity's navigation delegate, with keys
 * that include the item's ID where one applies.
 */
package home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.adapter.HomeAdapter
import androidx.activity.result.contract.*
import app.navigation.findRouter
import events.ScreenEvents
import app.ui3.showConfirmDialog
import app.profile.ProfileFragment
import androidx.core.os.bundleOf
import app.ui.BaseFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import content.ToolbarActionListener
import databinding.FragmentHomeBinding
import home.items.HomeItem
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ui.util.BackPressHandler
import ui.util.SourceChangeListener
import ui.util.SourceListener
import media.MediaItem2
import ui.preview.PreviewFragment
import app.downloads.DownloadsFragment
import app.tabtop.TopViewsFragment
import screens.Screens
import ui.history.HistoryFragment
import app.ui.collections.CollectionsFragment
import app.hilt2.UsersFragment
import ru.zenvavo.client.model.Toast
import screens.CollectionPreviewScreen
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.main.MainActivity
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R
import app.update.UpdateBottomSheet
import app.util.ToastUtils.showFragmentToast
import app.util.resolveThemeAttr
import app.util.scrollToTop
import ui.history.HistoryViewModel

class HomeFragment : BaseHomeFragment<FragmentHomeBinding>(),
    HomeCallback,
    BackPressHandler,
    SourceChangeListener,
    SourceListener,
    ToolbarActionListener {
    private val viewModel: HomeViewModel by viewModels()

    /**
     * Created lazily on first access, so it is built once per fragment instance and outlives view
     * recreation, keeping its items.
     */
    private val adapter: HomeAdapter by lazy { HomeAdapter(this, viewModel.flowPreferences, this) }

    /**
     * Stores the query through flowPreferences first, then searches only when a list is loaded.
     * With null or empty items the query is just stored.
     */
    override fun onSearchQueryChanged(query: String) {
        viewModel.flowPreferences.getCurrentlyReading().set(query)
        if (!viewModel.items.value.isNullOrEmpty()) {
            viewModel.search(query)
        }
    }

    /**
     * Resets the list to what buildHomeItems returns before reloading, so the reload starts from
     * that list rather than the current one.
     */
    override fun onRetry() {
        viewModel.items.value = viewModel.buildHomeItems()
        refresh()
    }

    /**
     * Reloads history on each return to the screen, but only once a list exists and while no load
     * job is active, so it neither runs before the first load nor alongside one.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.items.value != null && viewModel.job?.isActive != true) {
            viewModel.loadHistory()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the toolbar below the status bar: its top margin follows the system bars' top
        // inset on each inset dispatch.
        addInsetsListener(binding!!.root, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            binding!!.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
        }

        val linearLayoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            // With no item animator, in-place replacements such as the version row swap without
            // change animations.
            itemAnimator = null
            adapter = this@HomeFragment.adapter
        }

        val backgroundFloating = requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating)
        binding!!.swipeRefreshLayout.apply {
            setProgressBackgroundColorSchemeColor(backgroundFloating)
            setColorSchemeColors(requireContext().resolveThemeAttr(R.attr.colorPrimary))
            // A pull gesture triggers a full reload. The spinner is turned off by the loadingState
            // observer below, not here.
            setOnRefreshListener { viewModel.loadList() }
        }
        // Search opens through MainActivity's navigation delegate; under any other host activity
        // the tap does nothing.
        binding!!.layoutSearch.setOnClickListener {
            (activity as? MainActivity)?.navigationDelegate?.forwardCommand(Screens.searchScreen())
        }

        // Keeps a version row at position 0 in line with the reported version name, editing a copy
        // of the current list and writing it back to the flow.
        viewModel.appManager.versionLiveData.observe(viewLifecycleOwner) { version ->
            val homeViewModel = viewModel
            val versionName = version?.versionName
            var changed = false
            // The version item, if present, is always the first item of the list
            if (homeViewModel.job?.isActive != true) {
                val itemsFlow = homeViewModel.items
                if (itemsFlow.value != null) {
                    val items = ArrayList(itemsFlow.value!!)
                    // Insert case: a known version and no version row yet. For example, [Media]
                    // with version 2.0 becomes [VersionItem(2.0), Media].
                    if (versionName != null && itemsFlow.value!!.firstOrNull() !is HomeItem.VersionItem) {
                        items.add(0, HomeItem.VersionItem(versionName))
                        itemsFlow.value = items
                        changed = true
                    } else {
                        val first = items.firstOrNull()
                        // Only a differing version row is touched: a null version removes it,
                        // another version replaces it (VersionItem(1.0) becomes VersionItem(2.0)),
                        // and an equal version leaves the list alone.
                        if (first is HomeItem.VersionItem && first.version != versionName) {
                            if (versionName == null) {
                                items.removeAt(0)
                            } else {
                                items[0] = HomeItem.VersionItem(versionName)
                            }
                            itemsFlow.value = items
                            // Removal leaves changed false, so no item-0 notification is posted in
                            // that case.
                            changed = versionName != null
                        }
                    }
                }
            }
            if (changed) {
                // Posted to the RecyclerView so the notification runs in a later message; it is
                // skipped if the view is already gone when posting.
                binding?.recyclerView?.post {
                    adapter.notifyItemChanged(0)
                }
            }
        }

        // receiveAsFlow hands each event to a single collector once, so restarting collection does
        // not replay past toasts.
        val events = viewModel.events.receiveAsFlow()
        val eventsOwner = viewLifecycleOwner
        eventsOwner.lifecycleScope.launch {
            // Collection stays active from CREATED until the view is destroyed, so events are
            // handled even while the view is stopped.
            eventsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                events.collect { event ->
                    when (event) {
                        is Toast -> showFragmentToast(event)
                        is HistoryViewModel.DeleteEvent -> ScreenEvents.send(requireActivity(), "history", event)
                    }
                }
            }
        }
        val itemsFlow = viewModel.items
        val itemsOwner = viewLifecycleOwner
        itemsOwner.lifecycleScope.launch {
            itemsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Every emitted list, including null, goes to the adapter. The old first item is
                // captured before the swap so a new version row can be detected.
                itemsFlow.collect { items ->
                    val previousFirst = adapter.items?.firstOrNull()
                    adapter.setItems(items) {
                        val first = items?.firstOrNull()
                        // Scrolls to top only when the new first item is a VersionItem unequal to
                        // the previous first, such as a freshly inserted or changed version row.
                        // Posting defers the scroll to a later message.
                        if (first is HomeItem.VersionItem && previousFirst != first) {
                            binding?.recyclerView?.post {
                                binding?.recyclerView?.scrollToTop()
                            }
                        }
                    }
                }
            }
        }
        // Only false is acted on, stopping the spinner. A true value leaves it as the pull gesture
        // set it.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) {
                binding!!.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // missingId is moved to the next ID just before each check, so when a check yields null
        // the exception names that view. For example, a null recyclerView result reports
        // R.id.recyclerView's resource name.
        var missingId = R.id.appbar
        if ((z0_2.G(R.id.appbar, view) as AppBarLayout?) != null) {
            missingId = R.id.layout_search
            val layoutSearch = z0_2.G(R.id.layout_search, view) as LinearLayout?
            if (layoutSearch != null) {
                missingId = R.id.recyclerView
                val recyclerView = z0_2.G(R.id.recyclerView, view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.swipeRefreshLayout
                    val swipeRefreshLayout = z0_2.G(R.id.swipeRefreshLayout, view) as SwipeRefreshLayout?
                    if (swipeRefreshLayout != null) {
                        missingId = R.id.toolbar
                        val toolbar = z0_2.G(R.id.toolbar, view) as MaterialToolbar?
                        if (toolbar != null) {
                            // All five views were found. The root is cast to CoordinatorLayout,
                            // which throws ClassCastException if the layout root is another type.
                            return FragmentHomeBinding(
                                view as CoordinatorLayout,
                                layoutSearch,
                                recyclerView,
                                swipeRefreshLayout,
                                toolbar
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The screen key includes the collection ID. collection.description is passed as the source
     * argument of CollectionPreviewScreen.
     */
    override fun openCollection(collection: Collection) {
        val router = findRouter(this)
        val sourceId = collection.description
        val collectionId = collection.collectionId
        router.navigateTo(
            FragmentScreen(
                "collection_$collectionId", false, CollectionPreviewScreen(collectionId, sourceId, null)
            )
        )
    }

    /**
     * Matches exact action strings; any unlisted string has no effect. One action applies a
     * created_at catalog filter instead of opening a screen.
     */
    override fun openSection(action: String) {
        when (action) {
            "Топ активных недели" -> {
                (activity as? MainActivity)?.navigationDelegate?.forwardCommand(
                    FragmentScreen(
                        "users", false, { UsersFragment() }
                    )
                )
            }
            "Последние коллекции" -> {
                (activity as? MainActivity)?.navigationDelegate?.forwardCommand(
                    FragmentScreen(
                        "collections", false, { CollectionsFragment() }
                    )
                )
            }
            "Новинки" -> {
                (activity as? MainActivity)?.navigationDelegate?.applyCatalogFilters("created_at")
            }
            "history" -> {
                (activity as? MainActivity)?.navigationDelegate?.forwardCommand(
                    FragmentScreen(
                        "history", false, { HistoryFragment() }
                    )
                )
            }
            "top-views" -> {
                (activity as? MainActivity)?.navigationDelegate?.forwardCommand(
                    FragmentScreen(
                        "top_views", false, { TopViewsFragment() }
                    )
                )
            }
        }
    }

    override fun showUpdateDialog() {
        // Shown in the activity's fragment manager, so the sheet is not tied to this fragment's
        // child manager.
        UpdateBottomSheet().show(requireActivity().supportFragmentManager, "UpdateBottomSheet")
    }

    override fun openReader(intentBuilder: ReaderActivity.IntentBuilder) {
        // Does nothing when findReaderHost returns null.
        ReaderActivity.findReaderHost(this)?.onSettingsChanged(intentBuilder)
    }

    override fun onEventReceived(
        requestCode: Int,
        any: Any
    ) {
    }

    override fun openDownloads() {
        findRouter(this).navigateTo(
            FragmentScreen(
                "downloads", false, { DownloadsFragment() }
            )
        )
    }

    /**
     * Passes the user in the arguments under "user" and keys the screen by user ID.
     */
    override fun openProfile(user: LibUser) {
        findRouter(this).navigateTo(
            FragmentScreen(
                "profile_${user.id}", false, { ProfileFragment().apply { arguments = bundleOf("user" to user) } }
            )
        )
    }

    /**
     * History is cleared only from the dialog's confirm callback.
     */
    override fun confirmClearHistory() {
        requireActivity().showConfirmDialog(
            message = getString(R.string.delete_history_request),
            positiveButtonText = R.string.delete,
            onConfirm = {
                viewModel.clearHistory()
            }
        )
    }

    /**
     * Deletes the history entry for the given item through the view model.
     */
    override fun observeFilter(transaction: MediaItem2) {
        viewModel.deleteHistory(transaction)
    }

    /**
     * Same reset as onRetry: rebuild the list for the new source, then reload.
     */
    override fun onSourceChanged(type: SourceType?) {
        viewModel.items.value = viewModel.buildHomeItems()
        refresh()
    }

    /**
     * Delete events received here remove the matching top-view entry by ID. Other event types are
     * ignored.
     */
    override fun onEvent(any: Any) {
        if (any is HistoryViewModel.DeleteEvent) {
            viewModel.removeTopView(any.id)
        }
    }

    override fun refresh() {
        viewModel.loadList()
    }

    override fun openMediaPreview(
        item: Media,
        configBlock: ((PreviewFragment.PreviewArgs) -> Unit)?
    ) {
        val media = item
        val callback = configBlock
        val router = findRouter(this)
        // Adapts the optional plain callback into a receiver lambda for PreviewFragment. With a
        // null configBlock the lambda does nothing.
        val onPreview: PreviewFragment.PreviewArgs.() -> Unit = { callback?.invoke(this) }
        router.navigateTo(
            FragmentScreen(
                "preview_${media.id}", false, { PreviewFragment.newInstance(media, onPreview) }
            )
        )
    }

    override fun onBackPressed() = false

    override fun open(item: HomeItem.MediaItem2) {
        // Items without media are ignored.
        item.media?.let { openMediaPreview(it, null) }
    }
}
