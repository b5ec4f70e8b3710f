/*
 * Shows reviews in a paged grid, with a filter sheet, a create button shown only to signed-in
 * users, and swipe-to-refresh. ReviewListSource holds the filters, the loaded items and a content
 * flow. Each filter change, refresh or source change goes through reload, which restarts scroll
 * paging and resets the view model. The flow's lists go to DetailsAdapter, and each list it
 * commits resets the grid span sizes. Reviews added or deleted on other screens come back under
 * the "reviews" key and edit the loaded list in place.
 */
package app.reviews.ui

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
import androidx.viewbinding.ViewBinding
import app.navigation.findRouter
import app.ui.binding.FragmentListWithCreateBinding
import app.ui.sheet.ControlsSectionsSheet
import app.ui.sheet.DisplayListener
import ru.zenvavo.ui.widgets.controls.ControlsSection
import ru.zenvavo.ui.widgets.controls.MenuItem
import app.ui3.GridSpanSizeLookup
import app.util.RecyclerUtils
import app.util.ThemeUtils
import app.util.ViewEffects
import com.github.terrakok.cicerone.androidx.FragmentScreen
import content.ToolbarActionListener
import kotlinx.coroutines.launch
import richtext.RichTextFormatter
import ru.zenvavo.client.model.review.Review
import ru.zenvavo.client.source.SourceType
import ru.mangalib.lite.R
import screens.ReviewScreen
import screens.Screens
import app.comments2.ResultRouter
import app.ui.search.PickerType
import ui.details.DetailsAdapter
import ui.util.EndlessScrollListener
import ui.util.SourceChangeListener
import ui.util.SourceListener

class ReviewsFragment : InjectedReviewFragment<FragmentListWithCreateBinding>, SourceChangeListener, SourceListener, ReviewListener, DisplayListener, ToolbarActionListener {

    /**
     * Built in onBindingCreated before the adapter is first read, because the adapter's lazy block
     * dereferences it with !!. It is set to null again in onDestroyView.
     */
    var itemDecoration: RichTextFormatter? = null

    /**
     * Null until the recycler view is set up; reload restarts its paging count through resetState.
     */
    var scrollListener: EndlessScrollListener? = null

    constructor() : super()

    private val viewModel: ReviewListSource by viewModels()

    /**
     * Created on first access, which happens when spanSizeLookup is built, and then kept for the
     * fragment's lifetime rather than per view. It holds the formatter that existed at that
     * moment.
     */
    private val adapter = lazy {
        DetailsAdapter(this@ReviewsFragment, itemDecoration!!)
    }

    /** Each committed list resets the span sizes. */
    private val reviewCallback = Runnable { spanSizeLookup.value.reset() }

    // Built again for each view, from its recycler view, in onBindingCreated.
    private lateinit var spanSizeLookup: Lazy<GridSpanSizeLookup>

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListWithCreateBinding {
        return FragmentListWithCreateBinding.inflate(inflater, container)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // 10dp converted to pixels, used as the formatter's list depth.
        val margin = ViewEffects.dpToPxInt(10)
        itemDecoration = RichTextFormatter(requireContext()).apply {
            deferredMode = false
            listDepth = margin
            nested = false
            imagesEnabled = true
            embedsEnabled = true
        }

        // Pushes the toolbar down by the top inset so it sits below the system bar.
        addInsetsListener(binding.root, 7) { _, insets, _ ->
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
        }

        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            val indicatorTint = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
            setNavigationIconTint(indicatorTint)
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            title = getString(R.string.reviews)
        }

        // This is the first read of adapter.value, so it must stay after itemDecoration is
        // assigned. It must also come before fitColumns, which takes the lookup.
        spanSizeLookup = lazyOf(GridSpanSizeLookup(binding.recyclerView, adapter.value, intArrayOf(40)))
        with(binding.recyclerView) {
            // Column count is derived from the medium item width dimension.
            RecyclerUtils.fitColumns(this, this@ReviewsFragment.resources.getDimension(R.dimen.medium_item_width).toInt(), spanSizeLookup.value)
            clipToPadding = false
            // ReviewsScrollListener casts the layout manager to GridLayoutManager, so any other
            // manager throws here.
            addOnScrollListener(ReviewsScrollListener(this.layoutManager).also { scrollListener = it })
            // A 6dp bottom padding, together with clipToPadding false, lets items scroll through
            // the padding instead of being cut off.
            setPadding(paddingLeft, paddingTop, paddingRight, ViewEffects.dpToPxInt(6))
            adapter = this@ReviewsFragment.adapter.value
            setHasFixedSize(true)
        }

        with(binding.buttonFilter) {
            ViewEffects.animateOnTouch(this, scale = 0.97f)
        }

        with(binding.buttonCreate) {
            ViewEffects.animateOnTouch(this, scale = 0.97f)
            text = getString(R.string.write)
            // Evaluated once per view, so a token gained later does not show the button until the
            // view is created again.
            visibility = if (viewModel.authManager.hasToken()) View.VISIBLE else View.GONE
        }

        with(binding.buttonFilter) {
            setOnClickListener {
                showFilters()
            }
        }

        with((binding.buttonCreate)) {
            setOnClickListener {
                // A review is written for a title: the title is picked first, then ResultRouter
                // opens the review sheet for it.
                val key = "review_media"
                val router = findRouter(this@ReviewsFragment)
                router.setResultListener(key, ResultRouter(this@ReviewsFragment, 2))
                router.navigateTo(Screens.searchScreen(PickerType.MEDIA, key))
            }
        }

        with (binding.swipeRefreshLayout) {
            setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating))
            setColorSchemeColors(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary))
            setOnRefreshListener(::refresh)
        }

        // Only the end of loading stops the refresh spinner; a true value does not start it.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (!it) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }

        // LiveData also delivers an already-set value when the view's owner starts, so each filter
        // with a value triggers a reload on every view creation.
        viewModel.sortFilter.observe(viewLifecycleOwner) {
            reload(true)
        }

        viewModel.typeFilter.observe(viewLifecycleOwner) {
            reload(true)
        }

        viewModel.evaluationFilter.observe(viewLifecycleOwner) {
            reload(true)
        }

        val content = viewModel.content
        val owner = viewLifecycleOwner
        // Collection runs while the view lifecycle is at least CREATED and is cancelled when the
        // view is destroyed.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                content.collect {
                    adapter.value.setItems(it, reviewCallback)
                }
            }
        }
        listenReviewEvents()
    }

    /**
     * Reviews written (the Review, code 1) or deleted (its id, code 3) on other screens reach
     * onEventReceived under "reviews"; the router hands each result once, so this listens again.
     */
    private fun listenReviewEvents() {
        findRouter(this).setResultListener("reviews") { data ->
            listenReviewEvents()
            // Any result that is not a Review is passed as code 3, so it must be a Long id.
            onEventReceived(if (data is Review) 1 else 3, data)
        }
    }

    /**
     * Opens the review screen under a key built from the id; for example, id 42 gives "review_42".
     */
    override fun onReviewChanged(review: Review) {
        val router = findRouter(this)
        val reviewId = review.reviewId
        val key = "review_$reviewId"
        router.navigateTo(FragmentScreen(key, false, ReviewScreen(reviewId)))
    }

    override fun refresh() {
        reload(true)
    }

    override fun onSourceChanged(type: SourceType?) {
        reload(true)
    }

    /**
     * Code 1 prepends the review, or starts a one-item list if nothing is loaded. Code 3 acts only
     * when a list is loaded: it removes the first review with that id, and it writes the list back
     * even when no review matched. Other codes are ignored.
     */
    override fun onEventReceived(code: Int, any: Any) {
        // 1: a review was added, 3: the review with the given id was removed
        when (code) {
            1 -> if (any is Review) {
                val list = viewModel.loadedItems()?.toMutableList() ?: ArrayList()
                list.add(0, any)
                viewModel.updateLoadedItems(list)
            }
            3 -> {
                // Throws ClassCastException if the payload is not a Long.
                val reviewId = any as Long
                val list = viewModel.loadedItems()?.toMutableList()
                if (list != null) {
                    val review = list.firstOrNull { it.reviewId == reviewId }
                    if (review != null) {
                        list.remove(review)
                    }
                    viewModel.updateLoadedItems(list)
                }
            }
        }
    }

    override fun onEvent(any: Any) {
        // Selections are not handled on this screen.
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears span state tied to the destroyed view's recycler.
        spanSizeLookup.value.reset()
        itemDecoration = null
    }

    /**
     * filterType follows the section order built in showFilters: 0 sort, 1 evaluation, 2 type. An
     * out-of-range position makes getOrNull return null, so the method returns and the filter
     * keeps its value; for example, position 5 with three options. A valid value reaches the
     * observers, which reload.
     */
    override fun onControlsItemSelected(filterType: Int, position: Int, title: String?) {
        when(filterType) {
            0 -> viewModel.sortFilter.value = ReviewListSource.SortOrder.values().getOrNull(position) ?: return
            1 -> viewModel.evaluationFilter.value = ReviewListSource.EvaluationFilter.values().getOrNull(position) ?: return
            2 -> viewModel.typeFilter.value = ReviewListSource.ReviewType.values().getOrNull(position)  ?: return
        }

    }
    /** The sort, evaluation and type choices; the sheet answers through onControlsItemSelected. */
    private fun showFilters() {
        val sorts = ReviewListSource.SortOrder.values()
        val evaluations = ReviewListSource.EvaluationFilter.values()
        val types = ReviewListSource.ReviewType.values()
        // indexOf yields -1 when the current filter is null, so no option is preselected.
        val sections = arrayListOf(
            ControlsSection(null, true, sorts.map { MenuItem(getString(it.labelRes)) }, sorts.indexOf(viewModel.sortFilter.value)),
            ControlsSection(null, true, evaluations.map { MenuItem(getString(it.labelRes)) }, evaluations.indexOf(viewModel.evaluationFilter.value)),
            ControlsSection(null, true, types.map { MenuItem(getString(it.labelRes)) }, types.indexOf(viewModel.typeFilter.value)),
        )
        val sheet = ControlsSectionsSheet()
        sheet.arguments = Bundle().apply {
            putString("title", getString(R.string.sort_title))
            putParcelableArrayList("items", sections)
        }
        sheet.show(childFragmentManager, "ControlsBottomSheet")
    }

    /**
     * The scroll listener is reset before the view model, so page counting restarts along with the
     * data.
     */
    fun reload(showContent: Boolean) {
        scrollListener?.resetState()
        viewModel.reset(showContent)
    }

    /**
     * Back presses are never consumed here.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    private inner class ReviewsScrollListener(layoutManager: RecyclerView.LayoutManager?) : EndlessScrollListener(layoutManager as GridLayoutManager) {
        /**
         * The page and count arguments are ignored; the view model tracks paging itself.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            viewModel.loadMore()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0x0
    }
}
