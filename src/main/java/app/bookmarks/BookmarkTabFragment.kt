/*
 * Shows one bookmark folder as a tab inside a parent BookmarksFragment, with all folder state held
 * in a BookmarksViewModel shared through that parent. Each folder's displayState flow feeds the
 * adapter, and its loadingState only stops the pull-to-refresh spinner. changeViewType swaps
 * between list and grid layouts, rebuilding decorations and the paging scroll listener. The event
 * and update methods change the folder's saved models in place and then redraw them. tabIndex
 * stays -1 until onBindingCreated reads it, so every folder lookup depends on that call having
 * run.
 */
package app.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.list.toItems
import app.bookmarks.list.BookmarkListItem
import app.bookmarks.list.SelectionMode
import app.ui.BaseFragment
import app.ui.binding.FragmentListBinding
import app.ui.decoration.DividerDecoration
import app.ui.decoration.VerticalPaddingDecoration
import adapters.BookmarkAdapter
import app.ui.dispatch.ViewFragmentDispatcher
import app.ui.handlers.MultiActionHandler
import app.runtime.DispatchRunnable
import app.util.dpToPxInt
import app.util.fitColumns
import app.util.resolveThemeAttr
import app.ui3.GridSpanSizeLookup
import ui.util.EndlessScrollListener
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import ru.mangalib.lite.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

class BookmarkTabFragment : BaseFragment<FragmentListBinding>() {

	/**
	 * Scoped to the parent fragment, so every tab reads and writes the same tabs map.
	 */
	private val viewModel by viewModels<BookmarksViewModel>(ownerProducer = ::requireParentFragment)

	/**
	 * Built in onViewCreated before changeViewType, which resets it and hands it to fitColumns in
	 * grid mode.
	 */
	lateinit var spanSizeLookup: GridSpanSizeLookup
		private set

	/**
	 * Key into viewModel.tabs and getItems. It is read from the arguments only while still -1, so
	 * it is kept when the view is recreated.
	 */
	private var tabIndex = -1

	private val clickListener = DispatchRunnable(19, this)

	/**
	 * requireParentFragment() throws if there is no parent, and the cast throws if the parent is
	 * not a BookmarksFragment.
	 */
	private val adapter by lazy {
		BookmarkAdapter(
			requireParentFragment() as BookmarksFragment,
			requireParentFragment() as BookmarksFragment
		)
	}

	/**
	 * Replaced on every changeViewType. onResume, onVisibleChanged and reload(true) call it, so
	 * they need changeViewType to have run first.
	 */
	private lateinit var endlessListener: TabScrollListener
	/**
	 * Grid-mode binding of the card count to the GridLayoutManager, cancelled when the list layout
	 * is chosen.
	 */
	private var collectJob: Job? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		spanSizeLookup = GridSpanSizeLookup(binding.recyclerView, adapter, intArrayOf(40))
		binding.swipeRefreshLayout.setOnRefreshListener(MultiActionHandler(12, this))
		val backgroundColor = requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating)
		binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(backgroundColor)
		binding.swipeRefreshLayout.setColorSchemeColors(requireContext().resolveThemeAttr(R.attr.colorPrimary))

		// isInitial is false here, so saved items are not restored into the display at this point.
		changeViewType(viewModel.flowPreferences.getBookmarksViewType().get(), false)
		// Without an animator, the notifyItemChanged calls in updateChapter and renameBookmark
		// redraw rows without animation.
		binding.recyclerView.itemAnimator = null
		binding.recyclerView.adapter = adapter

		viewModel.tabs[tabIndex]?.loadingState?.observe(viewLifecycleOwner) { isLoading ->
			setLoading(isLoading)
		}
		viewModel.tabs[tabIndex]?.displayState?.also { flow ->
			val owner = viewLifecycleOwner
			// Collection restarts each time the view lifecycle reaches CREATED and stops when the
			// view is destroyed. Each emitted list replaces the adapter content.
			owner.lifecycleScope.launch {
				owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
					flow.collect {
						adapter.submit(it, clickListener)
					}
				}
			}
		}
	}

	private fun setLoading(isLoading: Boolean) {
		// Only turns the spinner off; a true value leaves it as it is.
		if (hasBinding() && !isLoading) {
			binding.swipeRefreshLayout.isRefreshing = false
		}
	}

	override fun onResume() {
		super.onResume()
		// hasMore works here as a pending-reload flag set by onVisibleChanged. It is cleared
		// before loading so the deferred load runs only once.
		val folder = viewModel.tabs[tabIndex] ?: return
		if (folder.hasMore) {
			folder.hasMore = false
			endlessListener.resetState()
			folder.reset()
			folder.load(false)
		}
	}

	fun onVisibleChanged(visible: Boolean) {
		// When shown, the folder is cleared to a single spacer placeholder. It loads now only if
		// it sits within one position of the selected tab. Example: with tabs in map order A, B,
		// C, D and B selected, position 1 gives the range 0..2. So C at position 2 loads now,
		// while D at position 3 is flagged and returns. When hidden, the method goes straight to
		// reset and load.
		val folder = viewModel.tabs[tabIndex]
		if (visible) {
			folder?.reset()
			folder?.items?.value = null
			folder?.displayState?.value = mutableListOf(BookmarkListItem.SpacerItem)
			val saved = viewModel.tabs[viewModel.selectedSortIndex]
			if (saved != null && folder != null) {
				// Positions come from the iteration order of the tabs map values.
				val currentPos = viewModel.tabs.values.indexOf(saved)
				if (currentPos != -1) {
					val folderPos = viewModel.tabs.values.indexOf(folder)
					// Tabs not next to the current one reload later, once they are shown
					if (folderPos !in currentPos - 1..currentPos + 1) {
						folder.hasMore = true
						return
					}
				}
			}
		}
		endlessListener.resetState()
		viewModel.tabs[tabIndex]?.apply {
			reset()
			load(false)
		}
	}

	fun changeViewType(type: SelectionMode, isInitial: Boolean) {
		// Clearing first keeps rows built for the previous layout from being bound while the saved
		// list is converted again at the end.
		if (isInitial) {
			val savedItems = viewModel.getItems(tabIndex)?.value
			if (!savedItems.isNullOrEmpty()) {
				adapter.clear(null)
			}
		}
		spanSizeLookup.reset()
		with(binding.recyclerView) {
			suppressLayout(true)
			// Removes every decoration, always at index 0, with layout suppressed during the
			// removals.
			while (itemDecorationCount > 0) {
				removeItemDecorationAt(0)
			}
			suppressLayout(false)
			// Drops the previous endless listener before the new one is added below.
			clearOnScrollListeners()
			when (type) {
				SelectionMode.LIST -> {
					collectJob?.cancel()
					layoutManager = LinearLayoutManager(requireContext())
					setPadding(0, 0, 0, 0)
					val dividerPadding = dpToPxInt(92)
					val dividerDrawable = R.drawable.divider_middle
					val dividerCondition = ViewFragmentDispatcher(15)
					addItemDecoration(DividerDecoration(requireContext(), dividerDrawable, dividerPadding, startFilter = dividerCondition))
					addItemDecoration(VerticalPaddingDecoration(dpToPxInt(14), dpToPxInt(14)))
				}

				SelectionMode.GRID -> {
					// The cast further down requires layoutManager to be a GridLayoutManager by
					// the end of this step.
					fitColumns(resources.getDimension(R.dimen.card_item_width).toInt(), spanSizeLookup, 4)
					val verticalPadding = dpToPxInt(6)
					setPadding(dpToPxInt(4), verticalPadding, dpToPxInt(4), verticalPadding)
					collectJob = viewModel.flowPreferences.bindCardsCount(layoutManager as GridLayoutManager, this@BookmarkTabFragment)
				}
			}
		}
		// The !! throws if no layout manager is set.
		endlessListener = TabScrollListener(binding.recyclerView.layoutManager!!)
		binding.recyclerView.addOnScrollListener(endlessListener)
		if (isInitial) {
			viewModel.getItems(tabIndex)?.value?.also { savedList ->
				if (savedList.isNotEmpty()) {
					// Rebuilds the display items from the saved models for the chosen layout and
					// ownership.
					viewModel.tabs[tabIndex]?.displayState?.value = savedList.toItems(type, viewModel.isOwnUser)
				}
			}
		}
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentListBinding.inflate(inflater, container)

	override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
		if (tabIndex == -1) {
			tabIndex = requireArguments().getInt("folderId")
		}
		// Runs a load deferred by onVisibleChanged, without resetting the scroll listener.
		val folder = viewModel.tabs[tabIndex] ?: return
		if (folder.hasMore) {
			folder.hasMore = false
			folder.reset()
			folder.load(false)
		}
	}

	/**
	 * Only event types 3 and 1 are handled. Anything else, or a call without a view, is ignored.
	 */
	fun handleBookmarkEvent(eventType: Int, item: Any?) {
		if (!hasBinding()) return

		when (eventType) {
			// bookmark removed, item is the media id
			3 -> {
				val mediaId = item as? Long ?: return
				// The row is removed only when the saved list is an ArrayList. updateDisplayItems
				// then rebuilds what is shown.
				val pos = viewModel.getItems(tabIndex)?.value?.indexOfFirst { it.media.id == mediaId } ?: return
				if (pos == -1) return
				(viewModel.getItems(tabIndex)?.value as? ArrayList<BookmarkModel>)?.removeAt(pos)
				val folder = viewModel.tabs[tabIndex] ?: return
				folder.updateDisplayItems()
			}

			// bookmark added
			1 -> {
				// An ExtendedMedia is converted, with its uploadedCount as text used in two
				// fields.
				val bookmark = when (item) {
					is BookmarkModel -> item
					is ExtendedMedia -> BookmarkModel(
						item.toMedia(),
						item.bookmark,
						item.chapter,
						null,
						StringPair("", item.uploadedCount.toString()),
						null,
						item.uploadedCount.toString()
					)
					else -> return
				}
				val existing = viewModel.getItems(tabIndex)?.value
				if (existing != null) {
					// A bookmark whose media id is already saved is ignored. A new one goes to the
					// front of the list.
					val exists = existing.indexOfFirst { it.media.id == bookmark.media.id }
					if (exists != -1) return
					(viewModel.getItems(tabIndex)?.value as? ArrayList<BookmarkModel>)?.add(0, bookmark)
				} else {
					viewModel.getItems(tabIndex)?.value = mutableListOf(bookmark)
				}
				val folder = viewModel.tabs[tabIndex] ?: return
				folder.updateDisplayItems()
			}
		}
	}

	fun updateChapter(mediaId: Long, chapter: Chapter?, lastReadAt: Int?) {
		// Finds the adapter row by media id and edits its model in place. It then edits the saved
		// model at the same index and redraws the row with a Unit payload.
		val pos = adapter.items.indexOfFirst {
			it is BookmarkListItem.BookmarkItem && it.model.media.id == mediaId
		}
		if (pos == -1) return
		(adapter.items[pos] as? BookmarkListItem.BookmarkItem)?.model?.apply {
			this.chapter = chapter
			this.progress = lastReadAt
		}
		viewModel.getItems(tabIndex)?.value?.getOrNull(pos)?.apply {
			this.chapter = chapter
			this.progress = lastReadAt
		}
		adapter.notifyItemChanged(pos, Unit)
	}

	fun renameBookmark(mediaId: Long, newName: String) {
		// Same lookup as updateChapter, but changing only the media name.
		val pos = adapter.items.indexOfFirst {
			it is BookmarkListItem.BookmarkItem && it.model.media.id == mediaId
		}
		if (pos == -1) return
		(adapter.items[pos] as? BookmarkListItem.BookmarkItem)?.model?.media?.apply {
			name = newName
		}
		viewModel.getItems(tabIndex)?.value?.getOrNull(pos)?.also {
			it.media.name = newName
		}
		adapter.notifyItemChanged(pos, Unit)
	}

	/** Loads the tab again from its first page; force also restarts paging. */
	fun reload(force: Boolean) {
		// Without force, the scroll listener keeps its paging state while the folder reloads.
		if (force) endlessListener.resetState()
		viewModel.tabs[tabIndex]?.apply {
			reset()
			load(false)
		}
	}

	/** The pull-to-refresh of the tab (MultiActionHandler): the tab loads again. */
	fun loadData(force: Boolean) = reload(force)

	override fun onDestroyView() {
		super.onDestroyView()
		// Resets the lookup tied to the destroyed RecyclerView.
		spanSizeLookup.reset()
	}

	private inner class TabScrollListener(layoutManager: RecyclerView.LayoutManager) : EndlessScrollListener(layoutManager) {
		/**
		 * Asks the folder for its next page, load(true), only while isEmptyState is true.
		 */
		override fun onLoadMore(page: Int, totalItemsCount: Int) {
			val folder = viewModel.tabs[tabIndex]
			if (folder?.isEmptyState?.value == true) {
				folder.load(true)
			}
		}
	}
}
