/*
 * Builds a searchable, sortable, paged grid of people on top of a subclass-supplied view model and
 * adapter. onBindingCreated wires the toolbar, a code-built sort button, swipe-to-refresh, the
 * search field and an endless-scroll listener. It then observes the view model: a change of query,
 * sortBy or sortOrder restarts loading from the first page, and content emissions go to the
 * adapter. Search and sort controls send their changes to the view model, which re-emits the list.
 * scrollListener is shared by refresh, retry and reload so that paging counts restart together
 * with the data.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.BaseFragment
import ui.util.BackPressHandler
import ui.util.EndlessScrollListener
import app.transport.CallbackDispatcher
import app.detail.MediaActionsListener
import app.ui.delegates2.ItemAdapter
import kotlinx.coroutines.launch
import app.navigation.findRouter
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.mangalib.lite.R
import app.ui3.GridSpanSizeLookup
import app.util.animateOnTouch
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.fitColumns
import app.util.resolveThemeAttr
import app.ui.binding.FragmentListWithSearchBinding

/**
 * Subclasses provide the column count, title, adapter and view model, and VM must be a
 * SortableListViewModel so the search, sort and paging calls below compile.
 */
abstract class BasePersonCatalogFragment<VM : SortableListViewModel> :
    BaseFragment<FragmentListWithSearchBinding>(),
    MediaActionsListener,
    BackPressHandler {
    /**
     * Created in onBindingCreated rather than inflated, and hidden while the search card is open.
     */
    private lateinit var buttonSort: MaterialButton

    /**
     * Marks the search button when the search is closed but a non-empty query is still applied.
     */
    private lateinit var searchBadgeDrawable: BadgeDrawable

    // Runs after the adapter has applied a new list
    private val recyclerObserver = Runnable { spanSizeLookup.reset() }
    /**
     * Built for each new view in onBindingCreated, before fitColumns, so it always refers to the
     * current binding.recyclerView.
     */
    private lateinit var spanSizeLookup: GridSpanSizeLookup
    /**
     * Null until onBindingCreated runs, so resets before that do nothing.
     */
    private var scrollListener: LoadMoreScrollListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWithSearchBinding =
        FragmentListWithSearchBinding.inflate(inflater, container)

    abstract fun getSpanCount(): Int

    @StringRes
    abstract fun getTitleResId(): Int
    abstract fun createAdapter(): ItemAdapter
    abstract fun getViewModel(): VM

    override fun onBindingCreated(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?) {
        // Moves the toolbar down by the top inset so it clears the system bar.
        addInsetsListener(binding.root, 7) { _, insets, _ ->
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
        }
        val b = binding
        b.textViewTitle.text = getString(getTitleResId())
        searchBadgeDrawable = BadgeDrawable.create(requireContext()).apply {
            horizontalOffset = 9.dpToPxInt()
            verticalOffset = 16.dpToPxInt()
            backgroundColor = requireContext().resolveThemeAttr(R.attr.red)
        }
        // Styled as an outlined button with no fill, no ripple and no press elevation, since
        // stateListAnimator is null; animateOnTouch supplies the press feedback instead.
        buttonSort = MaterialButton(requireContext(), null).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, 32.dpToPxInt())
            minWidth = 0
            insetTop = 0
            insetBottom = 0
            text = getString(R.string.sort)
            typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
            shapeAppearanceModel = ShapeAppearanceModel.builder().apply {
                setAllCornerSizes(17f.dpToPx())
            }.build()
            letterSpacing = 0f
            setAllCaps(false)
            strokeColor =
                ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.colorButtonStroke))
            strokeWidth = 1.dpToPxInt()
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sort)
            iconSize = 15.dpToPxInt()
            iconPadding = 10.dpToPxInt()
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
            stateListAnimator = null
            animateOnTouch(0.97f)
            setOnClickListener {
                showSortPopup(this)
            }
        }
        // Inserted ahead of the last two children of linearLayout, so that layout needs at least
        // two children or addView throws.
        b.linearLayout.addView(buttonSort, b.linearLayout.childCount - 2)
        spanSizeLookup = GridSpanSizeLookup(
            b.recyclerView,
            createAdapter(),
            intArrayOf(VALUE)
        )
        b.recyclerView.fitColumns(getSpanCount(), spanSizeLookup)
        // LoadMoreScrollListener casts the layout manager to GridLayoutManager, so fitColumns must
        // already have installed one at this point.
        b.recyclerView.addOnScrollListener(
            LoadMoreScrollListener(b.recyclerView.layoutManager).also { scrollListener = it }
        )
        b.recyclerView.adapter = createAdapter()

        b.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating))
        b.swipeRefreshLayout.setColorSchemeColors(requireContext().resolveThemeAttr(R.attr.colorPrimary))
        b.swipeRefreshLayout.setOnRefreshListener(::onRefreshTriggered)
        b.buttonBack.setOnClickListener {
            toggleSearch(false)
        }
        b.buttonSearch.setOnClickListener {
            toggleSearch(true)
        }
        // Both callbacks share one rule: a query goes to the view model only at three or more
        // characters, or when empty, which is sent as null to clear it; "ab" sends nothing, "abc"
        // sends "abc".
        b.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                val n = query.takeIf { it.isNotEmpty() }
                if (query.length >= 3 || n == null) {
                    getViewModel().performSearch(n)
                }
                // Only submit drops focus; typing keeps the field focused.
                b.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val n = newText.takeIf { it.isNotEmpty() }
                if (newText.length >= 3 || n == null) {
                    getViewModel().performSearch(n)
                }
                return true
            }
        })
        // NO_FLAGS selects the branch of ViewFocusListener that expects this fragment as owner.
        b.searchView.setOnQueryTextFocusChangeListener(ViewFocusListener(this, NO_FLAGS))

        getViewModel().loadingState.observe(viewLifecycleOwner) {
            // Only ends the refresh spinner; loading that starts elsewhere never turns it on.
            if (!it) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        val content = getViewModel().content
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view is destroyed and restarts with a new view; each list
            // is applied with recyclerObserver, which resets span sizes afterwards.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                content.collect {
                    createAdapter().setItems(it, recyclerObserver)
                }
            }
        }
        // LiveData delivers an already-set value when the observer becomes active, so each of
        // these three can trigger a load when the view appears, as well as on every later change.
        getViewModel().query.observe(viewLifecycleOwner) {
            startLoading(this@BasePersonCatalogFragment)
        }
        getViewModel().sortBy.observe(viewLifecycleOwner) {
            startLoading(this@BasePersonCatalogFragment)
        }
        getViewModel().sortOrder.observe(viewLifecycleOwner) {
            startLoading(this@BasePersonCatalogFragment)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    final override fun onBackPressed(): Boolean {
        if (binding.searchView.query.isNotEmpty()) {
            binding.searchView.setQuery("", true)
            BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            if (binding.cardViewSearch.isVisible) {
                toggleSearch(false)
            }
            return true
        }
        super.onBackPressed()
        return true
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun toggleSearch(isVisible: Boolean): Any = binding.run {
        if (isVisible) {
            cardViewSearch.visibility = View.VISIBLE
            buttonSearch.isVisible = false
            buttonBack.isVisible = true
            textViewTitle.isVisible = false
            buttonSort.clearAnimation()
            buttonSort.visibility = View.GONE
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_xmark)
            searchView.requestFocus()
        } else {
            cardViewSearch.visibility = View.GONE
            buttonSearch.visibility = View.VISIBLE
            textViewTitle.visibility = View.VISIBLE
            buttonSort.clearAnimation()
            buttonSort.visibility = View.VISIBLE
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_up_indicator)

            if (searchView.query.isNotEmpty()) {
                BadgeUtils.attachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            } else {
                BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, buttonSearch)
            }
        }
    }

    /**
     * These listener callbacks do nothing here and are final, so subclasses cannot give them
     * behaviour.
     */
    final override fun openTeam(team: Team) {
    }

    final override fun openMedia(media: Media, position: Int?) {
    }

    final override fun openUser(user: LibUser) {
    }

    final override fun openUrl(url: String) {
    }

    /**
     * Restarts from the first page, the same way a change of query or sort does.
     */
    final override fun onRetry() {
        startLoading(this)
    }

    fun onEmptyState() {
    }

    /**
     * Differs from startLoading only in passing false to reset2.
     */
    private fun onRefreshTriggered() {
        scrollListener?.resetState()
        getViewModel().reset2(false)
    }

    /**
     * The screen key includes favourite and slugUrl, so one person with a different favourite
     * value gets a different key.
     */
    final override fun showPersonCard(person: ExtendedPerson) {
        findRouter().navigateTo(
            FragmentScreen("person_${person.favourite}_${person.slugUrl}", false, CallbackDispatcher(13, person))
        )
    }

    /**
     * Span sizes are rebuilt from scratch when the fragment returns.
     */
    final override fun onPause() {
        super.onPause()
        spanSizeLookup.reset()
    }

    companion object {
        const val NO_FLAGS = 0
        const val VALUE = 40

        /**
         * Resets the page counter before reloading so the first scroll after new data asks for a
         * following page again.
         */
        private fun startLoading(f: BasePersonCatalogFragment<*>) {
            f.scrollListener?.resetState()
            f.getViewModel().reset2(true)
        }
    }

    /**
     * The sort button's popup: the sort field and the order, one section each; PopupMenuSetup hands
     * a pick to the view model (its sortBy and sortOrder reload the list) and closes the popup.
     */
    private fun showSortPopup(anchor: View) {
        // The current index is set before the items, then populateItems builds the rows; -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT.
        fun section(items: List<ru.zenvavo.ui.widgets.controls.MenuItem>, current: Int) =
            app.ui.sheet.ControlsSectionView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -2)
                setCurrentItem(current)
                setItems(items)
                setHeaderEnabled(false)
                itemTextSize = 14f
                itemStyle = app.ui.sheet.ControlsSectionView.ItemStyle.ITEM
                itemHeight = 36.dpToPxInt()
                populateItems()
            }
        // When sortBy or sortOrder has no value yet, the highlighted row falls back to
        // SUBSCRIBERS_COUNT and DESCENDING.
        val fields = SortableListViewModel.SortField.values()
        val orders = app.model.sort.SortOrder.values()
        val sort = section(fields.map { ru.zenvavo.ui.widgets.controls.MenuItem(it.label) },
            fields.indexOf(getViewModel().sortBy.value ?: SortableListViewModel.SortField.SUBSCRIBERS_COUNT))
        val order = section(orders.map { ru.zenvavo.ui.widgets.controls.MenuItem(getString(it.id)) },
            orders.indexOf(getViewModel().sortOrder.value ?: app.model.sort.SortOrder.DESCENDING))
        @Suppress("UNCHECKED_CAST")
        app.ui3.showPopupMenu(
            anchor, 220.dpToPxInt(),
            configureMenuItems = PopupItemsInitializer(sort, order),
            configureWindow = PopupMenuSetup(sort, order, this as BasePersonCatalogFragment<SortableListViewModel>),
        )
    }

    /**
     * Inner so it can reach getViewModel; page and totalItemsCount are ignored because the view
     * model tracks its own paging.
     */
    inner class LoadMoreScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            getViewModel().loadMore()
        }
    }

}
