/*
 * Shows reader items in a ViewPager2, wrapping each page item so every pager position hosts its
 * own scalable inner list whose first row is the page. showPages hands the wrapped items to the
 * adapter. Once they are applied, restorePosition jumps to the saved page, reports the selection
 * to the view model and may add the first-run guide overlay. PageChangeListener, the tap and
 * render callbacks and findPageIndex all move or read the pager's current item.
 * isRestoringPosition tells the listener whether a selection came from restoring rather than from
 * the user. retryAll walks the pager's internal RecyclerView to restart failed page loads.
 */
package app.reader.comments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.html.spans.HtmlConverter
import app.reader.adapter.ReaderItem
import app.reader.adapter.ReaderPageHolder
import app.ui.binding.BottomBarBinding
import app.ui.binding.FragmentReaderPagerBinding
import app.ui.reader.ReaderSettingsSheet
import app.gesture.CommentsHintLayout
import app.gesture.DismissAnimationListener
import app.gesture.HintFadeOutListener
import app.gesture.ReaderNavBar
import app.util.RecyclerUtils
import com.google.android.gms.internal.measurement.z0_2
import kotlinx.coroutines.launch
import manga.MangaPage
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.reader.ReaderUIState
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout
import ru.zenvavo.ui.reader.widgets.ScalingFrameLayout
import ru.zenvavo.ui.reader.widgets.ScalingRecyclerView
import ru.mangalib.lite.R
import ui.animation.Interpolators
import ui.reader.BaseReader
import ui.reader.DelegateCallback
import ui.reader.ReaderCallbacks
import app.adapter.AdapterDelegateScope
import app.adapter.PagesAdapter
import app.reader2.PageLoaderDelegate
import app.reader.presenter.ReaderCommentsPresenter

/**
 * Subclasses supply handleTapAt, which decides what a tap means for a given view width. Paging,
 * position restoring, guides and retries are handled here.
 */
abstract class PagerFragment : BaseReader<FragmentReaderPagerBinding>(), ReaderCallbacks, DelegateCallback, ReaderCommentsPresenter {
	private var pageChangeListener: PageChangeListener? = null
	internal var guideOverlay: ReaderNavBar? = null
	internal var dimOverlay: CommentsHintLayout? = null
	/**
	 * Set just before the non-animated jump in restorePosition so the next onPageSelected keeps
	 * the controls visible. That callback and both render steps clear it.
	 */
	private var isRestoringPosition = false

	/**
	 * Built on first use of adapter, so viewModel, readerActivity and a context must be ready by
	 * then. The fragment itself is passed in three callback slots.
	 */
	private val adapterLazy = lazy {
		ReaderAdapter(
			viewModel.pageLoader,
			readerActivity, this,
			this, readerActivity.commentCallbacks,
			viewModel.authManager,
			viewModel.flowPreferences,
			HtmlConverter(requireContext(), false),
			viewModel.progressTracker, this,
			viewModel.isLocal
		)
	}
	val adapter by adapterLazy

	/**
	 * Null unless the current position's inner list has its first row laid out as a
	 * ReaderPageLayout with a uri. The page is then asserted non-null and paired with that uri.
	 */
	override val uriFlow get() = currentPageLayout()?.let { view ->
		view.uri?.let { Pair(view.page!!, it) }
	}

	override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentReaderPagerBinding {
		val view = inflater.inflate(R.layout.fragment_reader_pager, parent, false)
		// Looks the pager up by id in the inflated view. A missing pager fails at once, with the
		// resource name in the message.
		val viewPager = z0_2.G(R.id.viewPager, view) as ViewPager2?
			?: throw NullPointerException(
				"Missing required view with ID: " + view.resources.getResourceName(R.id.viewPager)
			)
		return FragmentReaderPagerBinding(view as FrameLayout, viewPager)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
		// Defaults to 0, which is ViewPager2's horizontal orientation.
		val orientation = arguments?.getInt("orientation") ?: 0
		pageChangeListener = PageChangeListener()
		val binding = binding as FragmentReaderPagerBinding
		with(binding.viewPager) {
			adapter = this@PagerFragment.adapter
			this.orientation = orientation
			// Keeps one neighbouring position on each side laid out besides the visible one.
			offscreenPageLimit = 1
			registerOnPageChangeCallback(pageChangeListener!!)
			setPageTransformer(null)
			// When the off-page-turning preference is true, swiping is disabled. The collector
			// below keeps this in step with later changes.
			isUserInputEnabled = !viewModel.flowPreferences.store.booleanPref(
				"reader_off_page_turning",
				false
			).get()
		}
		// Реагируем на изменение настройки отключения листания.
		val offPageTurnPref = viewModel.flowPreferences.store.booleanPref("reader_off_page_turning", false)
		// Holds the value already applied above, so a first emission equal to it changes nothing.
		var lastOffPageTurn = offPageTurnPref.get()
		val offPageTurnFlow = offPageTurnPref.asFlow()
		viewLifecycleOwner.lifecycleScope.launch {
			// Tied to the view's lifecycle rather than the fragment's, so the binding is read again
			// on each change.
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
				offPageTurnFlow.collect {
					if (it != lastOffPageTurn) {
						lastOffPageTurn = it
						(this@PagerFragment.binding as FragmentReaderPagerBinding).viewPager.isUserInputEnabled = !it
					}
				}
			}
		}
	}

	override fun onDestroyView() {
		pageChangeListener = null
		(binding as FragmentReaderPagerBinding).viewPager.adapter = null
		super.onDestroyView()
	}

	/**
	 * Page items are wrapped in RootWrapper so each becomes a pager position; other items pass
	 * through unchanged. Restoring waits for the adapter's completion callback, so the indices it
	 * searches belong to the new list.
	 */
	override fun showPages(pages: List<ReaderItem>?, state: ReaderUIState?) {
		if (!hasBinding() || !isAdded) return
		val items = pages?.map { item ->
			if (item is ReaderItem.PageItem) {
				ReaderItem.RootWrapper(item)
			} else {
				item
			}
		}
		adapter.setItems(items) {
			restorePosition(pages, state)
		}
	}

	/**
	 * Finds the wrapper whose slug and chapter match the saved state. Example: saved slug 5 of
	 * chapter 12 sitting at index 7 jumps straight to 7 without animation. With no state or no
	 * match, position stays -1, the pager is not moved, and the current item is still reported.
	 * Any exception here is only printed.
	 */
	private fun restorePosition(pages: List<ReaderItem>?, state: ReaderUIState?) {
		if (!hasBinding() || pages.isNullOrEmpty()) return
		val position = if (state != null) {
			adapter.items?.indexOfFirst { item ->
				item is ReaderItem.RootWrapper &&
					item.root.page.slug == state.currentPage &&
					item.root.page.chapterId == state.getChapterOrBranchId()
			} ?: -1
		} else {
			-1
		}
		runCatching {
			val binding = binding as FragmentReaderPagerBinding
			if (position != -1) {
				isRestoringPosition = true
				binding.viewPager.setCurrentItem(position, false)
			}
			onItemSelected(binding.viewPager.currentItem)
		}.onFailure { e ->
			e.printStackTrace()
		}
		// The guide is added only when no comment is pending and no overlay exists yet. It also
		// needs the guide counter to be at most 0, or isLoaded to already be true. The counter is
		// then set to 1.
		if (viewModel.comment == null && (viewModel.flowPreferences.store.intPref(0, "guide_reader_pager").get().toInt() <= 0 || isGuideShown()) && guideOverlay == null) {
			viewModel.isLoaded = true
			viewModel.flowPreferences.store.intPref(0, "guide_reader_pager").set(1)
			guideOverlay = ReaderNavBar(requireContext()).also { v ->
				v.onDismiss = ShowPopupAction(this)
				val parent = (binding as FragmentReaderPagerBinding).root
				parent.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				val anim = AlphaAnimation(0f, 1f).apply {
					interpolator = Interpolators.DEFAULT
					duration = 300
				}
				v.startAnimation(anim)
			}
		}
		// Receives the restored index, or -1 when nothing matched.
		super.trySaveComment(position)
	}

	/**
	 * Steps one position back, animated only if the smooth-scroll preference is on. Clearing
	 * isRestoringPosition first lets the resulting onPageSelected hide the controls.
	 */
	override fun onBeforeRender() {
		if (!hasBinding() || !isAdded) return
		isRestoringPosition = false
		val binding = binding as FragmentReaderPagerBinding
		binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, isSmoothScrollEnabled())
	}

	/**
	 * Same as onBeforeRender, but one position forward.
	 */
	override fun onAfterRender() {
		if (!hasBinding() || !isAdded) return
		isRestoringPosition = false
		val binding = binding as FragmentReaderPagerBinding
		binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, isSmoothScrollEnabled())
	}

	/**
	 * Returns the matching wrapper's index, or -1 with no view, no items or no match. When found,
	 * the pager is also moved there.
	 */
	override fun findPageIndex(pageSlug: Int, chapterId: Long): Int {
		if (!hasBinding() || !isAdded) return -1
		val items = adapter.items ?: return -1
		val position = items.indexOfFirst { item ->
			item is ReaderItem.RootWrapper &&
				item.root.page.slug == pageSlug &&
				item.root.page.chapterId == chapterId
		}
		if (position != -1) {
			(binding as FragmentReaderPagerBinding).viewPager.setCurrentItem(position, isSmoothScrollEnabled())
		}
		return position
	}

	/**
	 * A fade-in still running on dimOverlay is cut so the fade-out starts from the current alpha.
	 * An overlay already fading out is left alone. When the fade ends, isLoaded is reset, so
	 * isGuideShown reports false.
	 */
	override fun hideGuide() {
		val overlay = dimOverlay ?: return
		val binding = binding as FragmentReaderPagerBinding
		val ro = binding.root
		if (overlay.animation == overlay.fadeIn) {
			overlay.clearAnimation()
		}
		if (overlay.animation == null || overlay.animation.hasEnded()) {
			val alpha = AlphaAnimation(overlay.alpha, 0f).apply {
				interpolator = Interpolators.DEFAULT
				duration = 300
				setAnimationListener(HintFadeOutListener(overlay, ro) {
					viewModel.isLoaded = false
				})
			}
			overlay.startAnimation(alpha)
		}
	}

	override fun isGuideShown(): Boolean = viewModel.isLoaded

	/**
	 * Returns false when no chapter is current or the view is gone. The scroll is posted so it
	 * runs after pending layout. For example, an inner list of 3 rows scrolls to row 2, and a list
	 * with no adapter scrolls to row 0.
	 */
	override fun saveComment(comment: Comment?, index: Int): Boolean {
		if (viewModel.currentChapter == null) return false
		if (!hasBinding() || !isAdded) return false
		val binding = binding as FragmentReaderPagerBinding
		// Like the webtoon reader: the page's inner list scrolls to its end, where the comments are.
		binding.viewPager.post { currentRecyclerView(index)?.let { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) } }
		return true
	}

	override fun requestPage(page: MangaPage, position: Int) {
		viewModel.saveProgress(page, position, false)
	}

	/**
	 * When true, the page number is hidden, and so is the slider if it is enabled, unless the
	 * hide-page-number preference is set. Either way the bar is then kept from hiding itself. When
	 * false, visibility is handed back to restoreVisibility.
	 */
	override fun setBarsVisible(visible: Boolean) {
		val activity = readerActivity
		val bottomBar = activity.binding.bottomBar
		if (visible) {
			if (!activity.hidePageNumberPreference().get()) {
				if (bottomBar.textViewPage.visibility == View.VISIBLE) {
					bottomBar.textViewPage.visibility = View.GONE
				}
				if (bottomBar.isSliderEnabled && bottomBar.slider.visibility == View.VISIBLE) {
					bottomBar.slider.visibility = View.GONE
				}
			}
			bottomBar.suppressAutoHide = true
		} else {
			bottomBar.restoreVisibility(activity.hidePageNumberPreference().get())
		}
	}

	/**
	 * Any tap first fades out the navigation guide, unless it is already animating. If the root's
	 * parent has no measured width yet, or the pager has no current item, updateBars(true, true)
	 * runs directly. Otherwise handleTapAt gets the tap and the parent's width, and the bars are
	 * updated only when it returns false.
	 */
	override fun onSingleTap(e: MotionEvent) {
		if (!hasBinding() || !isAdded) return
		val overlay = guideOverlay
		if (overlay != null) {
			val ro = (binding as FragmentReaderPagerBinding).root
			if (overlay.animation == null || overlay.animation.hasEnded()) {
				val alpha = AlphaAnimation(overlay.alpha, 0f).apply {
					interpolator = Interpolators.DEFAULT
					duration = 300
					setAnimationListener(DismissAnimationListener(overlay, ro))
				}
				overlay.startAnimation(alpha)
			}
		}
		val parent = (binding as FragmentReaderPagerBinding).root.parent as? View
		val parentWidth = parent?.measuredWidth
		if (
			parentWidth == null || parentWidth <= 0 ||
			(binding as FragmentReaderPagerBinding).viewPager.currentItem == -1
		) {
			readerActivity.updateBars(true, true)
			return
		}
		if (!handleTapAt(e, parentWidth)) {
			readerActivity.updateBars(true, true)
		}
	}

	/**
	 * True means the subclass handled the tap; false lets onSingleTap update the bars.
	 */
	abstract fun handleTapAt(event: MotionEvent, width: Int): Boolean

	/** Page turns and taps arrive through the pager's callback and onSingleTap; a plain touch needs nothing more. */
	override fun onTouch(event: MotionEvent) {}

	override fun onLoadJobCompleted() {}

	override fun clearCache() {
		readerActivity.launchUnlessRunning { retryAll() }
	}

	/**
	 * Checks every adapter position of the pager's internal RecyclerView, which is its child 0,
	 * skipping positions with no bound holder. A page is found either as row 0 of a wrapper's
	 * inner list or as a holder placed directly on the pager. Every found loader is set to LOADING
	 * and told onLoadStart before any retry begins. The retries then run one after another in the
	 * view model's scope, not the view's.
	 */
	fun retryAll() {
		if (!hasBinding()) return
		val visit = ArrayList<Pair<MangaPage, PageLoaderDelegate>>()
		val binding = binding as FragmentReaderPagerBinding
		val top = binding.viewPager.getChildAt(0) as RecyclerView
		val adapter = top.adapter ?: return
		// Собираем страницы, чей загрузчик находится в состоянии 7, и перезапускаем их загрузку.
		for (i in 0 until adapter.itemCount) {
			val hTop = top.findViewHolderForAdapterPosition(i)

			if (hTop is AdapterDelegateScope<*, *>) {
				val root = hTop.binding.root
				if (root is RecyclerView) {
					val hInner = root.findViewHolderForAdapterPosition(0)
					if (hInner is ReaderPageHolder) {
						if (hInner.pageLoader.state == PageLoaderDelegate.State.ERROR && hInner.getPage() != null) {
							visit.add(Pair(hInner.getPage()!!, hInner.pageLoader))
						}
					}
				}
			}

			if (hTop is ReaderPageHolder) {
				if (hTop.pageLoader.state == PageLoaderDelegate.State.ERROR && hTop.getPage() != null) {
					visit.add(Pair(hTop.getPage()!!, hTop.pageLoader))
				}
			}
		}
		if (visit.isNotEmpty()) {
			for (pair in visit) {
				val loader = pair.second
				loader.state = PageLoaderDelegate.State.LOADING
				loader.callback.onLoadStart()
			}
			viewModel.viewModelScope.launch {
				for (pair in visit) {
					pair.second.retryAsync(pair.first)
				}
			}
		}
	}

	/**
	 * Each selection reports the item, then calls setBarsVisible(false). Controls are hidden
	 * unless the selection came from restorePosition. The bars come back when the row at the
	 * centre of the new inner list is not a PageItem.
	 */
	inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			onItemSelected(position)
			setBarsVisible(false)
			if (!isRestoringPosition) {
				hideControls()
			}
			isRestoringPosition = false
			val recyclerView = currentRecyclerView(position) ?: return
			val adapter = recyclerView.adapter as? PagesAdapter<*> ?: return
			val item = adapter.items?.getOrNull(RecyclerUtils.findCenterItemPosition(recyclerView)) ?: return
			if (item !is ReaderItem.PageItem) {
				setBarsVisible(true)
			}
		}

		/**
		 * Dragging or settling hides the controls; returning to idle changes nothing.
		 */
		override fun onPageScrollStateChanged(state: Int) {
			if (state != ViewPager2.SCROLL_STATE_IDLE) {
				hideControls()
				setBarsVisible(false)
			}
		}
	}

	/**
	 * Read from preferences on each access, defaulting to 0.
	 */
	val fitImageMode: Int
		get() = viewModel.flowPreferences.store.intPref(0, "reader_fit_image").get()

	override fun hideControls() = readerActivity.setBarsVisible(
		visible = false,
	)

	/**
	 * Read on each call, so a changed preference applies to the next page turn.
	 */
	fun isSmoothScrollEnabled(): Boolean = viewModel.flowPreferences.store.booleanPref("reader_pager_smooth_scroll", false).get()

	override fun changeServer() {
		val tag = "ReaderSettingsSheet"
		ReaderSettingsSheet().show(readerActivity.supportFragmentManager, tag)
	}

	/**
	 * Null when the current position has no inner list, its first row is not laid out, or that row
	 * is not a ReaderPageLayout.
	 */
	fun currentPageLayout(): ReaderPageLayout? {
		val recyclerView = currentRecyclerView(
			(binding as FragmentReaderPagerBinding).viewPager.currentItem
		) ?: return null
		val holder = recyclerView.findViewHolderForLayoutPosition(0)
		return holder?.itemView as? ReaderPageLayout
	}

	/**
	 * Only an AdapterDelegateScope holder whose item view is a ScalingFrameLayout yields a list.
	 * Unbound positions and other holders give null.
	 */
	fun currentRecyclerView(position: Int): ScalingRecyclerView? {
		val binding = binding as FragmentReaderPagerBinding
		val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView
		val holder = recyclerView?.findViewHolderForAdapterPosition(position)
		return if (holder is AdapterDelegateScope<*, *>) {
			(holder.itemView as? ScalingFrameLayout)?.recyclerView
		} else {
			null
		}
	}

	/**
	 * A chapter item seeks the view model to that chapter and reports its last page found in the
	 * list as a null page with that slug. Example: wrappers with slugs 1 to 20 in chapter 12
	 * report slug 20. A wrapper reports its page and position. Other items and out-of-range
	 * indexes are ignored.
	 */
	fun onItemSelected(index: Int) {
		val items = adapter.items
		val item = items.getOrNull(index) ?: return
		when (item) {
			is ReaderItem.ChapterItem -> {
				val chapter = item.chapter
				viewModel.onChapterSeek(chapter.id)
				val page = items.lastOrNull { page ->
					page is ReaderItem.RootWrapper && page.root.page.chapterId == chapter.id
				} as? ReaderItem.RootWrapper ?: return
				viewModel.onPageChanged(null, page.root.page.slug)
			}

			is ReaderItem.RootWrapper -> viewModel.onPageChanged(item.root.page, item.root.position)
			else -> {}
		}
	}

	companion object {
		const val PAGE_START = 0
	}
}
