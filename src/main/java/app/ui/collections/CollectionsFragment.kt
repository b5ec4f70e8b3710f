/*
 * Shows the user's collections as a paged grid with pull-to-refresh, a sort sheet and a create
 * button. The view model's content flow feeds the adapter. A change of sort order, a refresh, a
 * retry or a source change all go through fetch(true), which resets the scroll listener before
 * asking the view model to reload. Events 1 and 3 edit a copy of the loaded list and hand it back
 * with updateLoadedItems. The span lookup and scroll listener are rebuilt in bindViews for each
 * view, and the span lookup is reset in onDestroyView.
 */
package app.ui.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.ui.CollectionAdapter
import app.collections.ui.CollectionItem
import app.runtime.DispatchRunnable2
import app.ui.binding.FragmentListWithCreateBinding
import app.ui.sheet.DisplayListener
import app.ui3.GridSpanSizeLookup
import app.util.ViewEffects
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.scrollToTop
import app.util.fitColumns
import com.github.terrakok.cicerone.androidx.FragmentScreen
import screens.CollectionPreviewScreen
import content.ToolbarActionListener
import kotlinx.coroutines.launch
import app.navigation.findRouter
import screens.CollectionScreen
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import app.ui.sheet.ControlsSectionsSheet
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.preview.person.Person
import ru.zenvavo.ui.widgets.LibGridLayoutManager
import ru.mangalib.lite.R
import ui.util.EndlessScrollListener
import ui.util.SourceChangeListener
import ui.util.SourceListener

/**
 * Of the listener methods, only sort selection, events, opening a collection, retry, source change
 * and refresh do work; the others are empty or return false.
 */
class CollectionsFragment : BaseListFragment(), ToolbarActionListener, ItemCallback, SourceChangeListener, SourceListener, DisplayListener {

	private companion object {
		/**
		 * Insert position for a new collection, so it shows as the first card.
		 */
		private const val DEFAULT_INDEX = 0
	}
	/**
	 * Built again for each view, from its RecyclerView and the adapter.
	 */
	lateinit var paddingHelper: GridSpanSizeLookup
	/**
	 * Lazy, so one adapter outlives view recreation and is attached again to each new
	 * RecyclerView.
	 */
	private val adapter by lazy { CollectionAdapter(this, null, null) }
	/**
	 * Null until the first view is bound; fetch resets it through a safe call.
	 */
	private var gridScrollListener: PagingScrollListener? = null
	val viewModel: CollectionsViewModel by viewModels()
	private val refreshAction = DispatchRunnable2(18, this)

	override fun onControlsItemSelected(group: Int, index: Int, title: String?) {
		// Indices follow SortOrder.values(), the same order showFilterSheet lists them in. An
		// index out of range is dropped by getOrNull. Setting the value fires the sortOrder
		// observer, which reloads.
		CollectionsViewModel.SortOrder.values().getOrNull(index)
			?.let { viewModel.sortOrder.value = it }
	}

	// 1 puts a new collection at the top, 3 removes a collection by its id
	override fun onEventReceived(what: Int, any: Any) {
		if (what == 1 && any is CollectionItem) {
			// Works on a copy, so the view model's list is replaced and not changed in place. With
			// nothing loaded yet, it starts from an empty list so the new item still lands.
			val list: MutableList<CollectionItem> = when (val current = this.viewModel.loadedItems()) {
				null -> arrayListOf()
				else -> current.toMutableList()
			}
			list.add(DEFAULT_INDEX, any)
			this.viewModel.updateLoadedItems(list)

			val layoutManager = binding.recyclerView.layoutManager as LibGridLayoutManager
			// The scroll waits for the next layout, so it runs once the grid has placed the
			// inserted item.
			layoutManager.onLayoutCallback = {
				binding.recyclerView.scrollToTop()
			}
		} else if (what == 3) {
			// A payload that is not a Long throws ClassCastException here.
			val collectionId = any as Long
			this.viewModel.loadedItems()?.let {
				val list = it.toMutableList()
				// Only CollectionItem.Item entries are matched, and only the first match is
				// removed. The list is still pushed back when nothing matched.
				val item = list.find { item -> (item as? CollectionItem.Item)?.model?.collectionId == collectionId }
				if (item != null) {
					list.remove(item)
				}
				this.viewModel.updateLoadedItems(list)
			}
		}
	}

	fun onEmptyMessage(what: Int, any: Any) {

	}

	override fun createBinding(inflater: LayoutInflater, source: ViewGroup?) = FragmentListWithCreateBinding.inflate(inflater, source)

	override fun bindViews(inflater: LayoutInflater, source: ViewGroup?, savedInstanceState: Bundle?) {

		doOnApplyInsets(binding.root, 7) { _, insets, _ ->
			binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
				topMargin = insets.top
			}
		}
		binding.toolbar.apply {
			setNavigationIcon(R.drawable.ic_home_up_indicator)
			val color = requireContext().resolveThemeAttr(R.attr.textColor)
			setNavigationIconTint(color)
			setNavigationOnClickListener { activity?.onBackPressed() }
			setTitle(getString(R.string.collections))
		}
		// Built before fitColumns, which takes it.
		paddingHelper = GridSpanSizeLookup(binding.recyclerView, adapter, intArrayOf(40))
		binding.recyclerView.apply {
			val width = this@CollectionsFragment.resources.getDimension(R.dimen.medium_item_width).toInt()
			fitColumns(width, paddingHelper)
			clipToPadding = false
			// The layout manager must already be a GridLayoutManager here, or the cast in
			// PagingScrollListener throws.
			val listener = PagingScrollListener(layoutManager)
			gridScrollListener = listener
			addOnScrollListener(listener)
			val padding = 6.dpToPxInt()
			// With clipToPadding off, this 6dp bottom padding lets the last row scroll clear of
			// the edge.
			setPadding(paddingLeft, paddingTop, paddingRight, padding)
			setAdapter(this@CollectionsFragment.adapter)
			setHasFixedSize(true)
		}
		binding.buttonFilter.apply {
			ViewEffects.animateOnTouch(this)
			setOnClickListener { showFilterSheet() }
		}
		binding.buttonCreate.apply {
			ViewEffects.animateOnTouch(this)
			// Checked once per view, so a token gained later shows the button only after the view
			// is rebuilt.
			visibility = if (viewModel.authManager.hasToken()) View.VISIBLE else View.GONE
			setOnClickListener {
				findRouter(this@CollectionsFragment).navigateTo(FragmentScreen("collection_create", false, CollectionScreen(null, null, -1)))
			}
		}
		binding.swipeRefreshLayout.apply {
			val color = requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating)
			setProgressBackgroundColorSchemeColor(color)
			setColorSchemeColors(requireContext().resolveThemeAttr(R.attr.colorPrimary))
			setOnRefreshListener {
				fetch(true)
			}
		}
		// Only false is acted on: it stops the spinner that the user's swipe started.
		viewModel.loadingState.observe(viewLifecycleOwner) {
			if (!it) {
				binding.swipeRefreshLayout.isRefreshing = false
			}
		}
		// LiveData delivers a value already set to a new observer, so each new view reloads once
		// as well as on every sort change.
		viewModel.sortOrder.observe(viewLifecycleOwner) {
			fetch(true)
		}
		val content = viewModel.content
		val owner = viewLifecycleOwner
		owner.lifecycleScope.launch {
			// Collection restarts with each view and stops when the view lifecycle is destroyed.
			owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
				content.collect { items ->
					adapter.setItems(items, refreshAction)
				}
			}
		}
	}

	override fun onEvent(any: Any) {}

	override fun openCollection(collection: Collection) {
		// The screen key includes the collection id, so each collection gets its own key.
		findRouter(this)
			.navigateTo(FragmentScreen(
				"collection_${collection.collectionId}", false, CollectionPreviewScreen(collection.collectionId, collection.description, null)
			))
	}

	override fun onRetry() {
		fetch(true)
	}

	override fun onSourceChanged(source: SourceType?) {
		fetch(true)
	}

	override fun refresh() {
		fetch(true)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		paddingHelper.reset()
	}

	fun onPauseAction() {}

	/**
	 * Every caller passes true.
	 */
	private fun fetch(reset: Boolean) {
		// Clears the listener's paging state so load-more tracking starts over with the reloaded
		// list.
		gridScrollListener?.resetState()
		viewModel.reset2(reset)
	}

	private inner class PagingScrollListener(
		layoutManager: RecyclerView.LayoutManager?
	) : EndlessScrollListener(layoutManager as GridLayoutManager) {

		/**
		 * page and totalCount are ignored; the view model tracks its own paging.
		 */
		override fun onLoadMore(page: Int, totalCount: Int) {
			viewModel.loadMore()
		}
	}

	override fun add(block: Int) {
		
	}

	override fun moveBlock(from: Int, to: Int) {
		
	}

	override fun removeCard(sortOrder: Int, model: Any) {
		
	}

	override fun openPerson(person: Person) {
		
	}

	override fun onTextAction(text: String?) {
		
	}

	override fun openMedia(media: Media) {
		
	}

	/**
	 * Never consumes back, so the press falls through to the default handling.
	 */
	override fun onBackPressed() = false

	override fun selectType() {}

	override fun editBlockTitle(position: Int) {}

	override fun removeBlock(position: Int) {}

	override fun onItemClick() {}

	/** The sort choice; the sheet answers through onControlsItemSelected. */
	private fun showFilterSheet() {
		val orders = CollectionsViewModel.SortOrder.values()
		// Built like the catalog's sort sheet: the fourth value is the checked row.
		val section = ControlsSection(
			null,
			true,
			orders.mapTo(ArrayList()) { MenuItem(getString(it.labelRes)) },
			orders.indexOf(viewModel.sortOrder.value ?: CollectionsViewModel.SortOrder.NEWEST),
			null,
			null
		)
		val sheet = ControlsSectionsSheet()
		sheet.arguments = Bundle().apply {
			putString("title", getString(R.string.sort_title))
			putParcelableArrayList("items", arrayListOf(section))
		}
		sheet.show(childFragmentManager, "ControlsBottomSheet")
	}
}
