/*
 * Shows a paginated, filterable list of one user's comments and sends taps on a comment to the
 * media, collection or chapter it belongs to. UserCommentsViewModel holds the filters, page
 * numbers and displayed items. The fragment turns clicks, sheet choices and scrolling into writes
 * on those values. Every filter change, page change and pull-to-refresh goes through reloadList,
 * which clears the paging state and calls loadList. The displayItems flow then sends the new items
 * back, which redraws the pager bar and refills the CommentsAdapter.
 */
package comments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.model.sort.PostType
import app.model.sort.SortOrder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.dispatch.PreviewScreenFolderPickDispatcher
import screens.CollectionPreviewScreen
import app.ui.search.PickerType
import ru.zenvavo.client.model.relation.ChapterRelation
import ru.zenvavo.client.model.relation.CollectionRelation
import ru.zenvavo.client.model.relation.MediaRelation
import ui.util.BackPressHandler
import ui.util.EndlessScrollListener
import comments.UserCommentsViewModel.CommentSortField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import app.comments.CommentsAdapter
import app.comments.CommentState.CommentItem
import screens.Screens
import app.navigation.findRouter
import app.profile.ProfileFragment
import app.report.ReportDialog
import app.ui.sheet.DisplayListener
import app.ui.sheet.PaginationSheetDialog
import app.ui.decoration.DividerDecoration
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.reader.ReaderActivity
import ru.mangalib.lite.R
import app.html.spans.HtmlConverter
import ui.preview.PreviewFragment
import app.ui3.showConfirmDialog
import app.util.ThemeUtils
import app.util.animateOnTouch
import app.util.ViewEffects
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.RecyclerUtils
import app.util.launchAndCollectIn
import app.util.ToastUtils.showFragmentToast
import app.ui.binding.FragmentPaginationListWithAppbarBinding

/**
 * The fragment passes itself three times as the CommentsAdapter callbacks, and it also takes page
 * picks from the pagination sheet and choices from the filter controls.
 */
class UserCommentsFragment :
    BaseListFragment<FragmentPaginationListWithAppbarBinding>(),
    CommentActionsListener,
    BackPressHandler,
    PaginationSheetDialog.OnPageSelectedListener,
    DisplayListener {

    /**
     * Built in onViewInflated and cleared in onDestroyView, so it is non-null only while a view
     * exists.
     */
    private var htmlConverter: HtmlConverter? = null
    /**
     * Kept so reloadList can reset its load-more counters before each fresh load.
     */
    private var scrollListener: EndlessScrollListener? = null

    val viewModel by viewModels<UserCommentsViewModel>()
    private val adapterLazy =
        lazy {
            CommentsAdapter(
                this,
                this,
                this,
                htmlConverter!!,
            )
        }

    /**
     * Inflates the shared pagination layout and returns its binding only when all ten child views
     * are found. Otherwise it throws a NullPointerException that names the resource of the first
     * missing ID.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentPaginationListWithAppbarBinding {
        val view = inflater.inflate(R.layout.fragment_pagination_list_with_appbar, container, false)
        // Each required view is looked up in turn; the first one that is missing is reported.
        var missingId = R.id.appbar
        if (z0_2.G(R.id.appbar, view) as AppBarLayout? != null) {
            missingId = R.id.button_next
            val buttonNext = z0_2.G(R.id.button_next, view) as MaterialButton?
            if (buttonNext != null) {
                missingId = R.id.button_prev
                val buttonPrev = z0_2.G(R.id.button_prev, view) as MaterialButton?
                if (buttonPrev != null) {
                    missingId = R.id.layout_bottom
                    val layoutBottom = z0_2.G(R.id.layout_bottom, view) as LinearLayout?
                    if (layoutBottom != null) {
                        missingId = R.id.layout_page
                        val layoutPage = z0_2.G(R.id.layout_page, view) as LinearLayout?
                        if (layoutPage != null) {
                            missingId = R.id.layout_toolbar
                            val layoutToolbar = z0_2.G(R.id.layout_toolbar, view) as LinearLayout?
                            if (layoutToolbar != null) {
                                missingId = R.id.layout_toolbar_buttons
                                val layoutToolbarButtons =
                                    z0_2.G(R.id.layout_toolbar_buttons, view) as LinearLayout?
                                if (layoutToolbarButtons != null) {
                                    missingId = R.id.recyclerView
                                    val recyclerView = z0_2.G(R.id.recyclerView, view) as RecyclerView?
                                    if (recyclerView != null) {
                                        missingId = R.id.swipeRefreshLayout
                                        val swipeRefreshLayout =
                                            z0_2.G(R.id.swipeRefreshLayout, view) as SwipeRefreshLayout?
                                        if (swipeRefreshLayout != null) {
                                            missingId = R.id.textView_page
                                            val textViewPage = z0_2.G(R.id.textView_page, view) as TextView?
                                            if (textViewPage != null) {
                                                missingId = R.id.toolbar
                                                val toolbar = z0_2.G(R.id.toolbar, view) as MaterialToolbar?
                                                if (toolbar != null) {
                                                    return FragmentPaginationListWithAppbarBinding(
                                                        view as CoordinatorLayout,
                                                        buttonNext,
                                                        buttonPrev,
                                                        layoutBottom,
                                                        layoutPage,
                                                        layoutToolbar,
                                                        layoutToolbarButtons,
                                                        recyclerView,
                                                        swipeRefreshLayout,
                                                        textViewPage,
                                                        toolbar,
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
        // missingId still holds the ID whose lookup failed, because each lookup moves it forward
        // only after the previous view was found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Sets up the view in a set order: the HTML converter first, then the toolbar, the filters
     * button, the refresh and list widgets and the pager buttons, and last the subscriptions to
     * the view model. Each filter observer reloads from the first page.
     */
    override fun onViewInflated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        val context = requireContext()
        val htmlConverter = HtmlConverter(context, false)
        htmlConverter.preserveNbsp = true
        this.htmlConverter = htmlConverter

        // Pushes the toolbar container down by the top system inset so it is not drawn under the
        // status bar.
        addInsetsListener(binding.root, 7) { _, insets, _ ->
            binding.layoutToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
        }

        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
            setNavigationOnClickListener {
                onBackPressed()
            }
            // The title is "my comments" only when someone is signed in and their id matches the
            // user being shown. Otherwise it is the generic comments label followed by that user's
            // username.
            val currentUser = viewModel.authManager.user
            title =
                if (currentUser != null && currentUser.id == viewModel.user.id) {
                    getString(R.string.my_comments)
                } else {
                    getString(R.string.comments) + " " + viewModel.user.username
                }
        }
        // The filters button is built in code at 32dp high with a 17dp corner radius, so it reads
        // as a pill. Its transparent background and ripple leave only the stroke and the
        // touch-scale animation as feedback.
        val customFiltersBtn =
            MaterialButton(context, null).apply {
                layoutParams =
                    LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPxInt(32))
                minWidth = 0
                insetTop = 0
                insetBottom = 0
                text = getString(R.string.filters)
                typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
                shapeAppearanceModel =
                    ShapeAppearanceModel.Builder().setAllCornerSizes(ViewEffects.dpToPx(17f)).build()
                letterSpacing = 0f
                setAllCaps(false)
                strokeColor =
                    ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.dividerColor))
                strokeWidth = dpToPxInt(1)
                icon =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_sliders,
                    )
                iconSize = dpToPxInt(13)
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)

                stateListAnimator = null

                animateOnTouch(scale = 0.97f)

                setOnClickListener {
                    reloadList(true)
                }
            }
        binding.layoutToolbarButtons.addView(customFiltersBtn)

        binding.swipeRefreshLayout.apply {
            setOnRefreshListener { onRefresh() }
            setProgressBackgroundColorSchemeColor(
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFloating),
            )
            setColorSchemeColors(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary))
        }
        binding.recyclerView.apply {
            // The layout manager is set first because the EndlessScrollListener below casts it to
            // LinearLayoutManager.
            layoutManager = LinearLayoutManager(this@UserCommentsFragment.context)
            setBackgroundColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackground))
            // Keeps the page label in step with the item at the centre of the screen while the
            // list scrolls.
            addOnScrollListener(PageScrollListener())
            setHasFixedSize(true)
            itemAnimator = null
            adapter = adapterLazy.value
            val listener =
                object : EndlessScrollListener(layoutManager as LinearLayoutManager) {
                    override fun onLoadMore(
                        page: Int,
                        totalItemsCount: Int,
                    ) {
                        // reloadList sets hasMorePages to false, so nothing extra loads until the
                        // view model sets it to true again after a load.
                        if (viewModel.hasMorePages.value) {
                            viewModel.loadList(true)
                        }
                    }
                }
            scrollListener = listener
            addOnScrollListener(listener)
            addItemDecoration(
                DividerDecoration(requireContext(), R.drawable.divider_middle),
            )
        }
        // Next and Prev act only within the page range. updatePagination dims them at either
        // end.
        binding.buttonNext.setOnClickListener {
            if (viewModel.currentPage < viewModel.lastPage) onPageSelected(viewModel.currentPage + 1)
        }
        binding.buttonPrev.setOnClickListener {
            if (viewModel.currentPage > 1) onPageSelected(viewModel.currentPage - 1)
        }
        binding.layoutPage.setOnClickListener { openMediaSearch() }

        // The toast is raised by 58dp while the bottom pager bar is showing and by 8dp when it is
        // hidden, so it clears that bar.
        viewModel.eventChannel.receiveAsFlow().launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) { toast ->
            showFragmentToast(
                toast,
                extraBottomMargin = ViewEffects.dpToPx(if (binding.layoutBottom.isVisible) 58f else 8f),
            )
        }
        // Only the end of loading is handled here. The spinner is started by the
        // SwipeRefreshLayout gesture itself.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) {
                this.binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        // The pager bar is redrawn before the items are set, so the page number and the buttons
        // match the page that was just loaded.
        viewModel.displayItems.launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) { items ->
            updatePagination()
            adapterLazy.value.setItems(items)
        }
        // LiveData sends a value that is already set to a newly active observer. So each of these
        // five observers may call reloadList when the view starts, as well as on every later
        // change.
        viewModel.searchQuery.observe(viewLifecycleOwner) {
            reloadList(true)
        }
        viewModel.postTypeFilter.observe(viewLifecycleOwner) {
            reloadList(true)
        }
        viewModel.sortBy.observe(viewLifecycleOwner) {
            reloadList(true)
        }
        viewModel.sortType.observe(viewLifecycleOwner) {
            reloadList(true)
        }
        viewModel.mediaFilter.observe(viewLifecycleOwner) {
            reloadList(true)
        }
    }

    /**
     * Draws the pager from currentPage and lastPage. For example, page 1 of 3 shows Prev at half
     * alpha with the secondary tint and Next at full alpha. With lastPage 1 the bottom bar is
     * hidden and the list loses its 50dp bottom padding.
     */
    fun updatePagination() {
        // Full alpha for an enabled direction and half alpha for a disabled one.
        fun bool(value: Boolean) = if (value) 1f else 0.5f
        binding.buttonPrev.setIconTint(
            ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    if (viewModel.currentPage > 1) R.attr.textColor else R.attr.textColorSecondary,
                ),
            ),
        )
        binding.buttonNext.setIconTint(
            ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    if (viewModel.currentPage < viewModel.lastPage) R.attr.textColor else R.attr.textColorSecondary,
                ),
            ),
        )
        binding.buttonPrev.alpha = bool(viewModel.currentPage > 1)
        binding.buttonNext.alpha = bool(viewModel.currentPage < viewModel.lastPage)
        binding.textViewPage.text = viewModel.currentPage.toString()

        // The bar and the extra padding appear together, so the last comment is not hidden under
        // the 50dp bar.
        binding.layoutBottom.isVisible = viewModel.lastPage > 1
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            if (viewModel.lastPage > 1) {
                dpToPxInt(50)
            } else {
                0
            },
        )
    }

    /**
     * Does nothing when the query has not changed. Otherwise it cancels any pending update and
     * starts a new one on the main thread, so of several quick changes only the last update not
     * yet run takes effect.
     */
    override fun setQuery(query: String?) {
        viewModel.let { vm ->
            if (vm.searchQuery.value != query) {
                vm.refreshJob?.cancel()
                vm.refreshJob =
                    vm.launchInViewModelScope(Dispatchers.Main) {
                        vm.searchQuery.value = query
                    }
            }
        }
    }

    override fun clearSelectedMedia() {
        viewModel.mediaFilter.value = null
    }

    /**
     * The result key includes the user id, so each user's comment screen listens for its own
     * result. The listener is registered before navigating. A result that is not a Media clears
     * the media filter.
     */
    override fun openMediaSearch() {
        val key = "search_media_${viewModel.user.id}"
        findRouter(this@UserCommentsFragment).setResultListener(key) { data ->
            viewModel.mediaFilter.value = data as? Media
        }
        findRouter(this@UserCommentsFragment).navigateTo(Screens.searchScreen(PickerType.MEDIA, key))
    }

    /**
     * Applies a choice from the controls sheet. Request code 0 is the post type, where index 0
     * means no filter and index n maps to PostType.values()[n - 1], so index 2 picks the second
     * constant. Code 1 is the sort field, and an out-of-range index is ignored. Code 2 is the sort
     * order. Any other code does nothing.
     */
    override fun onControlsItemSelected(
        requestCode: Int,
        index: Int,
        value: String?,
    ) {
        when (requestCode) {
            0 -> {
                val type =
                    if (index == 0) {
                        null
                    } else {
                        PostType.values()[index - 1]
                    }
                viewModel.postTypeFilter.value = type
            }
            1 -> {
                val field = CommentSortField.values().getOrNull(index)
                field?.let { viewModel.sortBy.value = it }
            }
            2 -> {
                viewModel.sortType.value = SortOrder.values()[index]
            }
        }
    }

    /**
     * Selecting the page already shown does nothing. Otherwise page is set first, because
     * reloadList copies it into currentPage before updatePagination reads it.
     */
    override fun onPageSelected(page: Int) {
        if (viewModel.currentPage != page) {
            viewModel.page = page
            reloadList(true)
            updatePagination()
        }
    }

    /**
     * Opens what the comment belongs to and passes the comment along, so the target screen can
     * find it. Relations other than these three are ignored.
     */
    override fun onItemClick(item: CommentItem) {
        when (val target = item.relation) {
            is MediaRelation -> {
                val media = target.media
                // Extends the preview arguments with the tapped comment under the "comment" key.
                val configure: PreviewFragment.PreviewArgs.() -> Unit = {
                    args.putParcelable("comment", item.comment)
                }
                findRouter(this@UserCommentsFragment).navigateTo(
                    FragmentScreen("preview_${media.id}", false, PreviewScreenFolderPickDispatcher(media, 2, configure)),
                )
            }

            is CollectionRelation -> {
                val comment = item.comment
                val collection = target.collection
                // The screen key is built from the collection id, and the comment id goes to the
                // collection preview.
                findRouter(this@UserCommentsFragment).navigateTo(
                    FragmentScreen(
                        "collection_${collection.collectionId}",
                        false,
                        CollectionPreviewScreen(collection.collectionId, collection.description, comment.id),
                    ),
                )
            }

            is ChapterRelation -> {
                val comment = item.comment
                // If findLauncher returns null, no reader is launched and the tap has no effect.
                ReaderActivity
                    .findLauncher(this)
                    ?.launch(
                        ReaderActivity.IntentBuilder(requireContext(), target.media).apply {
                            setChapter(target.chapter)
                            setBranchId(target.branchId)
                            // The whole comment is added to the reader intent as an extra.
                            intent.putExtra("ru.zenvavo.reader.comment", comment)
                        },
                    )
            }
        }
    }

    /**
     * A non-empty search query is cleared first, which reloads the list through the searchQuery
     * observer. Only when there is no query does the router exit. Both paths report the press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        viewModel.searchQuery.value?.let { query ->
            if (query.isNotEmpty()) {
                viewModel.searchQuery.value = null
                return true
            }
        }
        findRouter(this@UserCommentsFragment).exit()
        return true
    }

    override fun onRefresh() {
        reloadList(true)
    }

    /**
     * Resets the endless-scroll counters and sets hasMorePages to false, so no load-more runs
     * during the reload. With resetPage, the displayed items are replaced by makeItems for the
     * current pageStart before pageStart goes back to 0. Then the chosen page becomes currentPage
     * and loadList starts. Every current caller passes true.
     */
    fun reloadList(resetPage: Boolean) {
        scrollListener?.resetState()
        viewModel.apply {
            hasMorePages.value = false

            if (resetPage) {
                displayItems.value = makeItems(pageStart, true)
            }

            currentPage = page
            pageStart = 0
            loadList()
        }
    }

    /**
     * The delete runs only after the user confirms, and it runs in the view model scope on the
     * Default dispatcher.
     */
    override fun deleteComment(comment: Comment) {
        requireActivity().showConfirmDialog(
            message = getString(R.string.delete_comment_content),
            positiveButtonText = R.string.delete,
            onConfirm = {
                val vm = viewModel
                vm.launchInViewModelScope(Dispatchers.Default) {
                    vm.deleteComment(comment)
                }
            },
        )
    }

    /**
     * The screen key includes the user id, and the fragment is made through
     * ProfileFragment.newInstance.
     */
    override fun openProfile(user: LibUser) {
        findRouter(this@UserCommentsFragment).navigateTo(
            FragmentScreen("profile_${user.id}", false, { ProfileFragment.newInstance(user) }),
        )
    }

    /**
     * The report dialog gets everything it needs through its arguments: the comment id as targetId
     * and fixed type and model strings.
     */
    override fun openReportDialog(comment: Comment) {
        val bundle =
            Bundle().apply {
                putLong("targetId", comment.id)
                putString("type", "social_comments")
                putString("model", "comments")
            }
        val dialog = ReportDialog()
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "ReportDialog")
    }

    override fun onDataCleared() {
        // no-op
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the converter with the view. The adapter keeps whatever it was given when it
        // was built.
        htmlConverter = null
    }

    /**
     * After each scroll it reads the item at the centre of the list. If that item is a CommentItem
     * whose depth differs from the number in the page label, or the label is not a number, it sets
     * currentPage to that depth and redraws the pager.
     */
    inner class PageScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int,
        ) {
            val items = adapterLazy.value.items

            val position = RecyclerUtils.findCenterItemPosition(binding.recyclerView)

            // A position outside the adapter's items, such as on an empty list, ends the callback
            // early.
            val item = items.getOrNull(position) ?: return
            if (item is CommentItem) {
                val current = binding.textViewPage.text.toString().toIntOrNull()
                val new = item.depth

                if (current == null || new != current) {
                    viewModel.currentPage = new
                    updatePagination()
                }
            }
        }
    }
}
