/*
 * Shows a user's bookmarks as pager tabs: an "all" tab with id 0 at position 0, then one tab per
 * folder in folder-list order. The fragment also wires search, sorting, display mode and folder
 * editing to BookmarksViewModel. onViewCreated subscribes to the view model's preferences,
 * channels and folders flow for the life of the view. The folders collector inserts, moves and
 * removes adapter entries until they match the list, then rebuilds tab titles from folderCounts.
 * User actions from tabs, sheets and dialogs become view-model calls on Dispatchers.IO, and their
 * results come back as reloads or updateChapter events routed to one folder's tab and to the all
 * tab. pageAdapter, tabLayoutMediator and searchBadgeDrawable are set only in onViewCreated, so
 * any callback that uses them must come after it.
 */
package app.bookmarks

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.databinding.FragmentBookmarksBinding
import app.bookmarks.list.SelectionMode
import app.downloads.DownloadsFragment
import app.events.BookmarkEventListener
import app.navigation.findRouter
import app.ui.BaseFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ui.util.SourceChangeListener
import app.folders.FolderEditorHost
import app.folders.ColorPickerDialog
import app.folders.FolderDialog
import app.folders.FolderEditSheet
import app.folders.FolderSheetFragment
import ui.preview.PreviewFragment
import app.navigation.postResult
import app.sheet.BookmarksSettingsSheet
import app.sheet.OptionSelectedListener
import app.model.sort.SortOrder
import ui.util.BackPressHandler
import app.util.ThemeUtils
import app.util.dpToPxInt
import app.util.ToastUtils.showFragmentToast
import ui.util.SourceListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pager.TaggedFragmentAdapter
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.widgets.LibSearchView
import ru.mangalib.lite.R

/**
 * Its overrides are the entry points for the tab pages and for the sheets and dialogs shown in its
 * child fragment manager, as well as for back presses and source changes. Most of them hand the
 * work to the view model.
 */
class BookmarksFragment : BaseFragment<FragmentBookmarksBinding>(), BookmarkActions,
        BookmarkEventListener, FolderEditorHost, SourceChangeListener, BackPressHandler,
        OptionSelectedListener, SourceListener {

    /**
     * Badge on the search button. It is attached when search mode closes with a non-empty query
     * and detached when the query is cleared; it is created in onViewCreated.
     */
    lateinit var searchBadgeDrawable: BadgeDrawable
    /**
     * Holds (folderId, fragment) pairs. Entry 0 is the all tab, and a folder at index i of the
     * folders list sits at position i + 1, which is why the lookups below add 1.
     */
    lateinit var pageAdapter: TaggedFragmentAdapter
    /**
     * Attached in onViewCreated and detached in onDestroyView. Its configure lambda sets nothing,
     * so tab text comes only from setTabTitle.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * The one tab listener currently added to the tab layout. It is swapped on every folders
     * emission and cleared in onDestroyView, so listeners never pile up on the layout.
     */
    var tabSelectedListener: TabSelectionListener? = null

    val viewModel: BookmarksViewModel by viewModels()

    // Передает изменение закладки в каталог и в экран превью тайтла
    private fun publishBookmarkChange(event: Triple<*, *, *>) {
        // The media id comes from a Media or a Long in the second slot; any other value ends the
        // method without posting anything.
        val mediaId = if (event.second is Media) {
            (event.second as Media).id
        } else {
            (event.second as? Long) ?: return
        }
        val activity = requireActivity()
        // The third slot must hold an Int, because the cast is unchecked.
        val status = event.third as Int
        val first = event.first
        // Example: Triple(5, media, 1) gives folder id 5, while Triple(5, media, 3) or
        // Triple(null, media, 1) gives null.
        val folderId = if (status == 3 || first !is Int) null else first
        // The catalog result is the pair (media id, folder id or null).
        postResult(activity, "catalog", Pair(mediaId, folderId), )
        val previewActivity = requireActivity()
        val previewFolderId = if (status != 3 && first is Int) first else null
        // The key matches the screen key openMedia uses for the preview, "preview_" plus the media
        // id. Unit is sent where the folder id would be null, so the preview always gets a
        // non-null result.
        postResult(previewActivity, "preview_$mediaId", previewFolderId ?: Unit)
    }

    /**
     * Reloads every BookmarkTabFragment currently held by the child fragment manager. The
     * offscreen page limit set in the folders collector keeps every tab created, so that includes
     * all tabs.
     */
    private fun refreshPages() {
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BookmarkTabFragment) {
                fragment.reload(true)
            }
        }
    }

    /**
     * type 0 sets the display mode and type 2 sets the sort order; for both, index must be a valid
     * ordinal. type 1 sets the sort key, and an out-of-range index there is ignored. Other types
     * do nothing. No reload happens here: the preference collectors in onViewCreated see the new
     * value and react.
     */
    override fun onOptionSelected(type: Int, index: Int, value: String?) {
        when (type) {
            0 -> viewModel.flowPreferences.getBookmarksViewType().setValue(SelectionMode.values()[index])
            1 -> {
                val key = viewModel.sortOptions.getOrNull(index)?.key
                if (key != null) {
                    // The key and default must stay the same as in the sort-key collector in
                    // onViewCreated, or that collector never sees this change.
                    viewModel.flowPreferences.store.pairPref("bookmarks_sort_by", "name").setValue(key)
                }
            }
            2 -> viewModel.flowPreferences.getBookmarksSort().setValue(SortOrder.values()[index])
        }
    }

    /**
     * Dropping focus while in profile mode with an empty query also closes search mode, through
     * the focus listener set in onViewCreated.
     */
    fun onPageHidden() {
        binding?.searchView?.clearFocus()
    }

    override fun refresh() {
        // The job is stored in collectJob so that a later reloadBookmarks can cancel it.
        viewModel.collectJob = viewModel.launchInViewModelScope(Dispatchers.IO) { viewModel.loadFolders(false) }
    }

    /** With a tab's pull-to-refresh the folders and their counts load again. */
    fun refreshTabs() = refresh()

    /**
     * Empties the pager and loads the folders again with the flag set to true. The folders
     * collector then rebuilds every tab, re-adding the all tab because hasFragmentWithId(0) is now
     * false.
     */
    override fun onSourceChanged(type: SourceType?) {
        // The size is read before clearing so the removal notice covers every old entry.
        val clearedCount = pageAdapter.entries.size
        pageAdapter.entries.clear()
        pageAdapter.notifyItemRangeRemoved(0, clearedCount)
        viewModel.collectJob = viewModel.launchInViewModelScope(Dispatchers.IO) { viewModel.loadFolders(true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With CREATED, every collector below runs from view creation until the view lifecycle is
        // destroyed, including while the view is stopped.
        val state = Lifecycle.State.CREATED
        // Only the owner's own bookmark changes are passed on to the catalog and preview screens.
        if (viewModel.isOwnUser) {
            val changes = viewModel.bookmarkChanges.receiveAsFlow()
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(state) {
                    changes.collect { publishBookmarkChange(it) }
                }
            }
        }

        val displayModePref = viewModel.flowPreferences.getBookmarksViewType()
        val displayModeOwner = viewLifecycleOwner
        // The last value lives outside repeatOnLifecycle, so it survives restarts of the
        // collection. Only a value that differs from it takes effect, which means re-emitting the
        // current mode does nothing.
        var lastDisplayMode = displayModePref.get()
        val displayModeFlow = displayModePref.asFlow()
        displayModeOwner.lifecycleScope.launch {
            displayModeOwner.repeatOnLifecycle(state) {
                displayModeFlow.collect { mode ->
                    if (mode != lastDisplayMode) {
                        lastDisplayMode = mode
                        // The tabs switch between rows and tiles (the handler the display mode feeds).
                        BookmarksObserveHandler(this, Ref.ObjectRef(), this@BookmarksFragment).emit(mode)
                        // After the mode is handed on, every tab reloads so its items are drawn in
                        // the new mode.
                        refreshPages()
                    }
                }
            }
        }

        // The same preference key and default that onOptionSelected writes for type 1.
        val nativeSort = viewModel.flowPreferences.store.pairPref("bookmarks_sort_by", "name")
        val sortByOwner = viewLifecycleOwner
        var lastSortBy = nativeSort.get()
        val sortByFlow = nativeSort.asFlow()
        sortByOwner.lifecycleScope.launch {
            sortByOwner.repeatOnLifecycle(state) {
                sortByFlow.collect { sortBy ->
                    if (sortBy != lastSortBy) {
                        lastSortBy = sortBy
                        // A changed sort key reloads the folders through reloadBookmarks, which
                        // first cancels any load still running.
                        reloadBookmarks()
                    }
                }
            }
        }

        val sortOrderPref = viewModel.flowPreferences.getBookmarksSort()
        val sortOrderOwner = viewLifecycleOwner
        // Same pattern as the sort key: the last order seen is kept, and only a real change
        // reloads.
        var lastSortOrder = sortOrderPref.get()
        val sortOrderFlow = sortOrderPref.asFlow()
        sortOrderOwner.lifecycleScope.launch {
            sortOrderOwner.repeatOnLifecycle(state) {
                sortOrderFlow.collect { order ->
                    if (order != lastSortOrder) {
                        lastSortOrder = order
                        reloadBookmarks()
                    }
                }
            }
        }

        // Every event from the view model's reloadEvent restarts the folder load.
        viewModel.reloadEvent.observe(viewLifecycleOwner) { reloadBookmarks() }
        // A new search query loads the tabs again (queries under three characters are not sent).
        viewLifecycleOwner.lifecycleScope.launch {
            BookmarksTitleCollector(viewLifecycleOwner, state, viewModel.searchQueryFlow, Ref.ObjectRef(), this@BookmarksFragment).collect()
        }
        // A change in counts only retitles the tabs. While the folders list is still null,
        // updateTabTitles returns without doing anything.
        viewModel.folderCounts.observe(viewLifecycleOwner) { updateTabTitles(viewModel.folders.value) }

        // Folders created, saved or deleted in the folder sheets: the tabs follow.
        val folderChanges = viewModel.searchChannel.receiveAsFlow()
        val folderChangesOwner = viewLifecycleOwner
        folderChangesOwner.lifecycleScope.launch {
            BookmarksChangesJob(folderChangesOwner, state, folderChanges, this@BookmarksFragment)
        }

        // Each element received from refreshChannel reloads all tabs. The tab structure is left
        // alone.
        val refreshFlow = viewModel.refreshChannel.receiveAsFlow()
        val refreshOwner = viewLifecycleOwner
        refreshOwner.lifecycleScope.launch {
            refreshOwner.repeatOnLifecycle(state) {
                refreshFlow.collect { refreshPages() }
            }
        }

        // The app bar is padded by the top system-bar inset so its content sits below the status
        // bar.
        addInsetsListener(view, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            this@BookmarksFragment.binding!!.appbar.updatePadding(top = insets.top)
        }

        val binding = binding!!
        // In profile mode (userId set) the header row has no start margin and a 12dp end margin.
        if (viewModel.userId != null) {
            binding.linearLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 0
                marginEnd = 12.dpToPxInt()
            }
        }

        binding.buttonSettings.setOnClickListener {
            BookmarksSettingsSheet().show(childFragmentManager, null)
        }

        binding.buttonSearch.setOnClickListener { toggleSearchMode(true) }

        // The badge sits 9dp across and 16dp down from its anchor, and takes its colour from the
        // theme's red attribute.
        searchBadgeDrawable = BadgeDrawable.create(requireContext())
        searchBadgeDrawable.horizontalOffset = 9.dpToPxInt()
        searchBadgeDrawable.verticalOffset = 16.dpToPxInt()
        searchBadgeDrawable.backgroundColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)

        // Back first closes an open search card; otherwise it leaves the screen through the
        // router.
        binding.buttonBack.setOnClickListener {
            if (binding.cardViewSearch.isVisible) {
                toggleSearchMode(false)
            } else {
                findRouter(this).exit()
            }
        }

        binding.buttonEdit.setOnClickListener {
            FolderEditSheet().show(childFragmentManager, null)
        }

        // In profile mode the back and search buttons show, the search card starts hidden, and the
        // title appears once a user is loaded. Without a userId the search card is always shown.
        // The edit button is only for the owner.
        binding.textViewTitle.text = viewModel.user?.username
        binding.textViewTitle.isVisible = viewModel.user != null
        binding.buttonBack.isVisible = viewModel.userId != null
        binding.cardViewSearch.isVisible = viewModel.userId == null
        binding.buttonSearch.isVisible = viewModel.userId != null
        binding.buttonEdit.isVisible = viewModel.isOwnUser

        // Поиск запускается от трех символов, пустой запрос сбрасывает фильтр
        val searchListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                val query = newText.ifEmpty { null }
                // Example: "ab" is not sent, "abc" is sent, and clearing the field sends null,
                // which drops the filter.
                if (newText.length >= 3 || query == null) {
                    viewModel.setSearchQuery(query)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                val text = query.ifEmpty { null }
                if (query.length >= 3 || text == null) {
                    viewModel.setSearchQuery(text)
                }
                // Submitting uses the same length rule and also drops focus. In profile mode with
                // an empty query, that closes search mode.
                binding.searchView.clearFocus()
                return true
            }
        }
        binding.searchView.setOnQueryTextListener(searchListener)

        binding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus && viewModel.userId != null && binding.searchView.query.isEmpty()) {
                toggleSearchMode(false)
            }
        }

        // A fresh adapter is made for each view, and its entries start empty until the folders
        // flow emits.
        pageAdapter = TaggedFragmentAdapter(this)
        binding.viewPager.adapter = pageAdapter

        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }
        tabLayoutMediator.attach()

        // A null or empty list changes nothing, so the tabs stay as they were.
        val foldersFlow = viewModel.folders
        val foldersOwner = viewLifecycleOwner
        foldersOwner.lifecycleScope.launch {
            foldersOwner.repeatOnLifecycle(state) {
                foldersFlow.collect { list ->
                    if (!list.isNullOrEmpty()) {
                        val currentBinding = this@BookmarksFragment.binding!!
                        // Вкладка «Все» всегда первая
                        if (!pageAdapter.hasFragmentWithId(0)) {
                            val bundle = Bundle()
                            bundle.putInt("folderId", 0)
                            val fragment = BookmarkTabFragment()
                            fragment.arguments = bundle
                            pageAdapter.entries.add(0, Pair(0, fragment))
                            pageAdapter.notifyItemInserted(0)
                        }
                        // Folders are processed in list order, so every position below the current
                        // one is already filled. That keeps add(position, …) within the list's
                        // bounds.
                        list.forEachIndexed { index, folder ->
                            val position = index + 1
                            val folderId = folder.folderId
                            val bundle = Bundle()
                            bundle.putInt("folderId", folderId)
                            val fragment = BookmarkTabFragment()
                            fragment.arguments = bundle
                            val items = pageAdapter.entries
                            // A tab whose folder id already has an entry keeps its existing
                            // fragment, and the fragment just built is not used.
                            val current = items.indexOfFirst { it.first == folderId }
                            if (current == -1) {
                                items.add(position, Pair(folderId, fragment))
                                pageAdapter.notifyItemInserted(position)
                            } else if (current != position) {
                                // set returns the element it replaces, so this swaps two entries.
                                // Example: ids [0, 7, 5] with 5 needed at position 1 become [0, 5,
                                // 7], reported as a move from 2 to 1.
                                items[current] = items.set(position, items[current])
                                pageAdapter.notifyItemMoved(current, position)
                            }
                        }

                        // Убираем вкладки папок, которых больше нет
                        val ids = list.map { it.folderId }.toMutableList()
                        // Id 0 is added so the all tab is never removed.
                        ids.add(0)
                        val idArray = ids.toTypedArray()
                        // itemIndex counts positions in the list before removal. removedIndices
                        // holds the positions of all removed entries, notified from last to first.
                        var itemIndex = -1
                        val removedIndices = mutableListOf<Int>()
                        // Example: entries [0, 5, 7, 9] against folders [5, 9] remove id 7 at
                        // index 2, so removedIndices holds [2].
                        pageAdapter.entries.removeAll { item ->
                            itemIndex++
                            val remove = item.first !in idArray
                            if (remove) {
                                removedIndices.add(itemIndex)
                            }
                            remove
                        }
                        // Notifying from the highest index down keeps each lower index valid at
                        // the moment it is reported.
                        for (removedIndex in removedIndices.asReversed()) {
                            pageAdapter.notifyItemRemoved(removedIndex)
                        }

                        // With the limit equal to the tab count, ViewPager2 keeps every page
                        // created, not just the neighbours of the current page.
                        currentBinding.viewPager.offscreenPageLimit = pageAdapter.itemCount

                        // Example with folder ids [1, 4, 6]: an initial id of 6 selects position
                        // 3. An unknown initial id falls back to folder 1 at position 1. If folder
                        // 1 is also absent, the result is -1. An initial id of 0 selects the all
                        // tab.
                        val selectedPosition = if (viewModel.initialFolderId != 0) {
                            val index = list.indexOfFirst { it.folderId == viewModel.initialFolderId }
                            if (index == -1) {
                                (list.indexOfFirst { it.folderId == 1 } + 1).takeIf { it != 0 } ?: -1
                            } else {
                                index + 1
                            }
                        } else {
                            0
                        }

                        val tabLayout = currentBinding.tabLayout
                        // The previous listener is removed before a new one is added, so each tab
                        // selection is handled once.
                        val previousListener = tabSelectedListener
                        if (previousListener != null) {
                            tabLayout.removeOnTabSelectedListener(previousListener)
                        }
                        // The new listener gets this emission's folder list.
                        val listener = TabSelectionListener(list, currentBinding, this@BookmarksFragment)
                        tabSelectedListener = listener
                        tabLayout.addOnTabSelectedListener(listener)
                        // Titles need the tabs the mediator built. When the layout is not yet
                        // attached, the update is posted to run later.
                        if (tabLayout.isAttachedToWindow) {
                            updateTabTitles(list)
                        } else {
                            tabLayout.post { updateTabTitles(list) }
                        }
                        // -1 leaves the current page unchanged.
                        if (selectedPosition != -1) {
                            currentBinding.viewPager.setCurrentItem(selectedPosition, false)
                        }
                    }
                }
            }
        }

        // Each toast from the view model's channel is shown over this fragment.
        val toasts = viewModel.toastChannel.receiveAsFlow()
        val toastOwner = viewLifecycleOwner
        toastOwner.lifecycleScope.launch {
            toastOwner.repeatOnLifecycle(state) {
                toasts.collect { toast: Toast -> showFragmentToast(toast, -1) }
            }
        }
    }

    /**
     * Without media nothing happens. With media, the move runs on IO and its status is reported
     * afterwards in the same coroutine, so notifyBookmarkMoved always sees the value moveBookmark
     * returned.
     */
    override fun onFolderSelected(folder: Folder?, media: Media?, bookmark: Bookmark?) {
        if (media != null) {
            // The bookmark is built for the target folder's id; with no folder, null is passed as
            // the new bookmark.
            val newBookmark = if (folder != null) Bookmark(-1L, folder.folderId) else null
            var status: Int? = null
            viewModel.launchInViewModelScope(Dispatchers.IO) {
                status = viewModel.moveBookmark(media, newBookmark, bookmark)
                viewModel.notifyBookmarkMoved(media, bookmark, status)
            }
        }
    }

    /**
     * Dispatches tab events by type. 8 renames an item, 12 reloads and forwards up to two folder
     * events, 14 updates an item's chapter, and 16 adds a new folder tab. Other types are ignored.
     */
    override fun updateChapter(type: Int, any: Any) {
        when (type) {
            8 -> {
                if (any !is Triple<*, *, *>) return
                // Type 8 carries Triple(folder id, item id as Long, new text). A payload of
                // another shape, or one without an Int folder id, is ignored.
                val folderId = any.first as? Int ?: return
                val folders = viewModel.folders.value ?: return
                val position = folders.indexOfFirst { it.folderId == folderId }
                // Position + 1 skips the all tab, which is the first child fragment.
                val fragment = childFragmentManager.fragments.getOrNull(position + 1)
                val text = any.third
                val itemId = any.second
                if (fragment is BookmarkTabFragment) {
                    // Null text becomes an empty name.
                    fragment.renameBookmark(itemId as Long, text?.toString() ?: String())
                }
                // The same item may also appear in the all tab, so that tab is renamed too.
                val allTabsFragment = childFragmentManager.fragments.getOrNull(0)
                if (allTabsFragment is BookmarkTabFragment) {
                    allTabsFragment.renameBookmark(itemId as Long, text?.toString() ?: String())
                }
            }
            12 -> {
                if (any !is Pair<*, *>) return
                // Type 12 is a Pair of optional Triple(folder id, data, event type). The folders
                // reload first, then each triple present is forwarded to its folder's tab and to
                // the all tab.
                reloadBookmarks()
                val first = any.first as? Triple<*, *, *>
                if (first != null) {
                    val folderId = first.first as Int
                    val data = first.second as Any
                    val eventType = first.third as Int
                    notifyFolderFragments(folderId, eventType, data)
                }
                val second = any.second as? Triple<*, *, *>
                if (second != null) {
                    val folderId = second.first as Int
                    val data = second.second as Any
                    val eventType = second.third as Int
                    notifyFolderFragments(folderId, eventType, data)
                }
            }
            14 -> {
                if (any !is Triple<*, *, *>) return
                // Type 14 carries Triple(media id, Bookmark, Pair(chapter, extra)); the extra is
                // passed on only when it is an Int.
                val mediaId = any.first as? Long ?: return
                val bookmark = any.second as? Bookmark ?: return
                val chapterInfo = any.third as Pair<*, *>
                val folders = viewModel.folders.value ?: return
                // The folder tab is picked by matching the bookmark's status against folder ids.
                val position = folders.indexOfFirst { it.folderId == bookmark.status }
                val fragment = childFragmentManager.fragments.getOrNull(position + 1)
                val chapter = chapterInfo.first
                val extra = chapterInfo.second
                if (fragment is BookmarkTabFragment) {
                    fragment.updateChapter(mediaId, chapter as Chapter, extra as? Int)
                }
                val allTabsFragment = childFragmentManager.fragments.getOrNull(0)
                if (allTabsFragment is BookmarkTabFragment) {
                    allTabsFragment.updateChapter(mediaId, chapter as Chapter, extra as? Int)
                }
            }
            16 -> {
                // Type 16 carries a Folder to add as a new tab.
                if (any !is Folder) return

                val existingFolder = viewModel.folders.value?.firstOrNull { it.folderId == any.folderId }
                if (existingFolder == null) {
                    // Если это новый Folder, добавляем его в список viewModel.folders
                    val folders = viewModel.folders.value
                    // The folder is appended only when the list value is an ArrayList and does not
                    // already hold that id; otherwise the list is left as is.
                    if (folders != null && folders is ArrayList<Folder>) {
                        folders.add(any)
                    }
                }

                // Обновляем viewModel.folderCounts
                viewModel.folderCounts.value?.put(any.folderId, Pair(any.name, any.itemCount))

                val folderId = any.folderId
                // The new tab is appended after all existing entries, so its position is size - 1
                // once added.
                viewModel.createTab(folderId)

                // Добавляем новую вкладку с заголовком папки и его содержимым
                val bundle = Bundle()
                bundle.putInt("folderId", folderId)
                val fragment = BookmarkTabFragment()
                fragment.arguments = bundle
                pageAdapter.addFragment(folderId, fragment)
                pageAdapter.notifyItemInserted(pageAdapter.entries.size - 1)

                // Titles are rebuilt for every tab so the new one gets its name and count.
                updateTabTitles(viewModel.folders.value)
            }
        }
    }

    /**
     * Inflates the layout and looks up each required view in turn. A missing view stops the chain
     * and throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookmarksBinding {
        val view = inflater.inflate(R.layout.fragment_bookmarks, container, false)
        // id always holds the last id looked up, so the exception names the first view that was
        // not found.
        var id = R.id.appbar
        val appbar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
        if (appbar != null) {
            id = R.id.button_back
            val buttonBack = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (buttonBack != null) {
                id = R.id.button_edit
                val buttonEdit = ViewBindings.findChildViewById<MaterialButton>(view, id)
                if (buttonEdit != null) {
                    id = R.id.button_search
                    val buttonSearch = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (buttonSearch != null) {
                        id = R.id.button_settings
                        val buttonSettings = ViewBindings.findChildViewById<MaterialButton>(view, id)
                        if (buttonSettings != null) {
                            id = R.id.cardView_search
                            val cardViewSearch = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                            if (cardViewSearch != null) {
                                id = R.id.frameLayout_tabs
                                // This view and the progress bar, toolbar and view checks below
                                // must exist, but are not kept in the binding.
                                if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                                    id = R.id.linearLayout
                                    val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                    if (linearLayout != null) {
                                        id = R.id.progressBar
                                        if (ViewBindings.findChildViewById<CircularProgressIndicator>(view, id) != null) {
                                            id = R.id.searchView
                                            val searchView = ViewBindings.findChildViewById<LibSearchView>(view, id)
                                            if (searchView != null) {
                                                id = R.id.tabLayout
                                                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                                                if (tabLayout != null) {
                                                    id = R.id.textView_title
                                                    val textViewTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (textViewTitle != null) {
                                                        id = R.id.toolbar
                                                        if (ViewBindings.findChildViewById<MaterialToolbar>(view, id) != null) {
                                                            id = R.id.view
                                                            if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                                                id = R.id.viewPager
                                                                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                                                if (viewPager != null) {
                                                                    // The layout's root must be a CoordinatorLayout.
                                                                    return FragmentBookmarksBinding(
                                                                        view as CoordinatorLayout,
                                                                        appbar,
                                                                        buttonBack,
                                                                        buttonEdit,
                                                                        buttonSearch,
                                                                        buttonSettings,
                                                                        cardViewSearch,
                                                                        linearLayout,
                                                                        searchView,
                                                                        tabLayout,
                                                                        textViewTitle,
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun deleteBookmarks(list: ArrayList<BookmarkModel>?, loading: MutableLiveData<Boolean>) {
        // The deletion runs on IO, and launchLoading is handed the caller's loading LiveData.
        viewModel.launchLoading(loading, Dispatchers.IO) { viewModel.deleteBookmarks(list) }
    }

    /**
     * Example: title "Read" and count 12 give "Read  12", with 10dp text from index 5 to 8. A
     * count of 0 or less shows the bare title, and a missing tab is skipped.
     */
    fun setTabTitle(index: Int, count: Int, title: String) {
        var text: CharSequence = title
        val tab = binding!!.tabLayout.getTabAt(index)
        if (tab != null) {
            if (count > 0) {
                val spannable = SpannableString("$title  $count")
                // The span begins at the second space, so the count and the space before it are
                // drawn smaller.
                spannable.setSpan(AbsoluteSizeSpan(10, true), title.length + 1, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                text = spannable
            }
            tab.setText(text)
        }
    }

    override fun createFolder(
        name: String,
        loading: MutableLiveData<Boolean>,
        onCreated: ((Folder) -> Unit)?,
        onError: ((Toast) -> Unit)?,
    ) {
        viewModel.launchLoading(loading, Dispatchers.IO) {
            // Runs on IO; the callbacks are handed to the view model's createFolder.
            viewModel.createFolder(name, onCreated, onError)
        }
    }

    /**
     * Forwards an event to the tab of the given folder, found at list index + 1, and also to the
     * all tab. With no folders loaded it does nothing.
     */
    fun notifyFolderFragments(folderId: Int, type: Int, data: Any?) {
        val folders = viewModel.folders.value ?: return
        val index = folders.indexOfFirst { it.folderId == folderId }
        val child = pageAdapter.getFragment(index + 1)
        if (child != null && child is BookmarkTabFragment) {
            child.handleBookmarkEvent(type, data)
        }
        // Обновляем вкладку «Все», где тоже может быть этот элемент
        val allTabsFragment = pageAdapter.getFragment(0)
        if (allTabsFragment != null && allTabsFragment is BookmarkTabFragment) {
            allTabsFragment.handleBookmarkEvent(type, data)
        }
    }

    /** The tabs load again, with the current query and settings. */
    fun refreshChildFragments() = refreshPages()

    /**
     * Cancelling the stored job first means a newer reload replaces one still running, rather than
     * running alongside it.
     */
    fun reloadBookmarks() {
        // Отменяем текущий Job, если он существует
        viewModel.collectJob?.cancel()

        // Загружаем данные заново
        viewModel.collectJob = viewModel.launchInViewModelScope(Dispatchers.IO) { viewModel.reloadFolders() }
    }

    /**
     * Shows or hides the search card and swaps the back icon. It returns requestFocus's result
     * when opening and Unit when closing. Closing shows the badge if a query is still applied.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun toggleSearchMode(isInSearchMode: Boolean): Any {
        val binding = binding!!
        val cardViewSearch = binding.cardViewSearch
        val searchView = binding.searchView
        val buttonBack = binding.buttonBack
        val textViewTitle = binding.textViewTitle
        val buttonSearch = binding.buttonSearch
        return if (isInSearchMode) {
            // Включен режим поиска
            cardViewSearch.isVisible = true
            buttonSearch.isVisible = false
            buttonBack.isVisible = true
            textViewTitle.isVisible = false

            // While searching, the back button shows a close icon and closes the search.
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_xmark)

            searchView.requestFocus()
        } else {
            // Выключен режим поиска
            cardViewSearch.isVisible = false
            buttonSearch.isVisible = true
            textViewTitle.isVisible = true
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_up_indicator)

            // The badge marks that the list is still filtered even though the search card is
            // hidden.
            if (searchView.query.isNotEmpty()) {
                BadgeUtils.attachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            } else {
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            }
            Unit
        }
    }

    /**
     * Retitles positions 0 up to the adapter's item count. Position 0 is always titled "Все" with
     * its count stored under key 0. A position with no folder in the list, or with no title, is
     * skipped.
     */
    fun updateTabTitles(folders: List<Folder>?) {
        if (folders == null) return
        val itemCount = pageAdapter.itemCount
        for (position in 0 until itemCount) {
            // Position p maps to folders[p - 1].
            val folder = if (position == 0) null else folders.getOrNull(position - 1) ?: continue
            val title = if (position == 0) {
                "Все"
            } else {
                // The name stored in folderCounts takes precedence over the folder's own name.
                folder?.let { viewModel.folderCounts.value?.get(it.folderId) }?.first ?: folder?.name ?: continue
            }
            val counts = viewModel.folderCounts.value
            val key = if (position == 0) 0 else folder?.folderId
            val cached = if (counts != null && key != null) counts[key] else null
            // The count comes from folderCounts, then from the folder's count, and otherwise is 0.
            val count = cached?.second ?: folder?.count ?: 0
            setTabTitle(position, count, title)
        }
    }

    override fun openMedia(media: Media, folderId: Int?) {
        val router = findRouter(this)
        // Only the owner's preview gets the folder id; another user's gets null.
        val selectedFolderId = if (!viewModel.isOwnUser) null else folderId
        val key = "preview_" + media.id
        // The screen key matches the preview result key used in publishBookmarkChange.
        router.navigateTo(FragmentScreen(key, false, { PreviewFragment.newInstance(media, selectedFolderId) }))
    }

    override fun openDownloads() {
        val router = findRouter(this)
        // Opens the downloads screen through the router.
        router.navigateTo(FragmentScreen("downloads", false, { DownloadsFragment() }))
    }

    override fun updateFolder(
        folder: Folder,
        name: String,
        color: Int,
        textColor: Int,
        onUpdated: (Folder) -> Unit,
        onError: (Toast) -> Unit,
    ) {
        // Runs on IO. onUpdated is passed to saveFolder, while onError is not passed on.
        viewModel.launchInViewModelScope(Dispatchers.IO) {
            viewModel.saveFolder(folder, name, color, onUpdated)
        }
    }

    override fun saveFolders(folders: List<Folder>, loading: MutableLiveData<Boolean>) {
        // Saves the whole folder list on IO under the given loading LiveData.
        viewModel.launchLoading(loading, Dispatchers.IO) { viewModel.saveFolders(folders) }
    }

    /** Asks where the folder's titles go; the answer comes back through chooseFolder. */
    override fun deleteFolder(folder: Folder) {
        // The dialog's callback is the first FolderEditSheet open among the child fragments, or
        // null when none is open.
        FolderDialog().apply {
            arguments = Bundle().apply { putParcelable("folder", folder) }
            callback = this@BookmarksFragment.childFragmentManager.fragments.filterIsInstance<FolderEditSheet>().firstOrNull()
        }.show(childFragmentManager, "FolderDialog")
    }

    override fun chooseFolder(folder: Folder?, position: Int, notify: MutableLiveData<Boolean>) {
        // A null folder ends here. Otherwise the folder is deleted by id and position on IO.
        val target = folder ?: return
        viewModel.launchLoading(notify, Dispatchers.IO) { viewModel.deleteFolder(target.folderId, position) }
    }

    override fun openColorPicker(color: Int, textColor: Int) {
        ColorPickerDialog().apply {
            // As in deleteFolder, the listener is the first open FolderEditSheet, or null.
            listener = this@BookmarksFragment.childFragmentManager.fragments.filterIsInstance<FolderEditSheet>().firstOrNull()
            arguments = Bundle().apply {
                putInt("color", color)
                putInt("textColor", textColor)
            }
        }.show(childFragmentManager, "ColorPickerDialog")
    }

    override fun onItemAction(any: Any) {
    }

    override fun onEditClick(model: BookmarkModel) {
        // The folder sheet gets whichever of media and bookmark the model holds; a null one is
        // left out of the arguments.
        val args = Bundle()
        val media = model.media
        if (media != null) {
            args.putParcelable("media", media)
        }
        val bookmark = model.bookmark
        if (bookmark != null) {
            args.putParcelable("bookmark", bookmark)
        }
        val bottomSheet = FolderSheetFragment()
        bottomSheet.arguments = args
        bottomSheet.show(childFragmentManager, "FoldersBottomSheet")
    }

    /**
     * Profile mode means a userId is set, the same test the visibility setup uses.
     */
    override fun isProfileMode(): Boolean = viewModel.userId != null

    /**
     * Null until the first folder load completes.
     */
    override fun getFolders(): List<Folder>? = viewModel.folders.value

    /**
     * In profile mode with a query, back clears the query, removes the badge, closes the card and
     * consumes the press. Otherwise profile mode exits the screen. Without a userId, false lets
     * the host handle the press.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        if (viewModel.userId != null) {
            val query = binding!!.searchView.query
            if (query.isNotEmpty()) {
                // Setting the empty text goes through the query listener, and its empty-query rule
                // clears the filter.
                binding!!.searchView.setQuery("", true)
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding!!.buttonSearch)
                if (binding!!.cardViewSearch.isVisible) {
                    toggleSearchMode(false)
                }
                return true
            }
        }

        if (viewModel.userId != null) {
            findRouter(this).exit()
            return true
        }
        return false
    }

    override fun onReadClick(model: BookmarkModel, chapter: Chapter?) {
        // Without a launcher nothing opens.
        val launcher = ReaderActivity.ReaderFinder.find(this)
        if (launcher != null) {
            val builder = ReaderActivity.IntentBuilder(requireContext(), model.media)
            builder.setChapter(chapter)
            // The branch, bookmark and content-id extras are added only for the owner, and each
            // only when present.
            val branch = if (viewModel.isOwnUser) chapter?.branches?.firstOrNull() else null
            val intent = builder.intent
            if (branch != null) {
                intent.putExtra("ru.zenvavo.reader.branch", branch)
            }
            val bookmark = if (viewModel.isOwnUser) model.bookmark else null
            if (bookmark != null) {
                intent.putExtra("ru.zenvavo.extra.bookmark", bookmark)
            }
            // The content id comes from the model's own chapter, not from the chapter argument.
            val contentId = if (viewModel.isOwnUser) model.chapter?.id else null
            if (contentId != null) {
                intent.putExtra("ru.zenvavo.extra.bookmark_content_id", contentId)
            }
            launcher.launch(builder)
        }
    }

    override fun onDestroyView() {
        // The mediator and tab listener are released with the view, and the next onViewCreated
        // sets up new ones.
        tabLayoutMediator.detach()
        tabSelectedListener?.let { binding?.tabLayout?.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        super.onDestroyView()
    }

    fun moveFolder(folder: Folder, position: Int, loading: MutableLiveData<Boolean>?) {
        val folderId = folder.folderId
        // A null loading argument is replaced by a throwaway LiveData that nothing observes.
        viewModel.launchLoading(loading ?: MutableLiveData(), Dispatchers.IO) { viewModel.moveFolder(folderId, position) }
    }
}
