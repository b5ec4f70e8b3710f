/*
 * Shows the reading history as a list screen and connects it to HistoryViewModel. onViewCreated
 * builds the pinned toolbar with a round ellipsis button, the divided RecyclerView and the
 * swipe-refresh colours. It then starts two collectors tied to the view lifecycle: one pushes
 * displayItems into the adapter, and one forwards delete events to the "home" screen. The adapter
 * calls back into the fragment to open, preview or delete an entry. Deletions are chained through
 * viewModel.job so each waits for the one before it, and setQuery only rebuilds the list when the
 * query actually changes.
 */
package ui.history

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.navigation.findRouter
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import content.ToolbarActionListener
import app.ui.ItemBinder
import app.ui.dispatch.LayoutValidatorDispatcher
import app.ui.decoration.DividerDecoration
import app.auth.ClickHandler
import app.ui.handlers.MultiActionHandler
import events.ScreenEvents
import app.ui.BaseFragment
import app.util.ThemeUtils
import app.util.ViewEffects
import app.ui.binding.FragmentListWithAppbarBinding
import ui.history2.HistoryAdapter
import ui.preview.PreviewFragment
import media.MediaItem2
import media.ChapterItem
import ru.mangalib.lite.R
import ru.zenvavo.ui.reader.ReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Implements the callback interfaces so that the adapter, the click handlers and the screen-event
 * system can all call straight back into this fragment.
 */
class HistoryFragment :
    BaseFragment<ViewBinding>(),
    ToolbarActionListener,
    HistoryCallback,
    ItemBinder {

    val viewModel: HistoryViewModel by viewModels()
    /**
     * Holds the toolbar button only while a view exists; onDestroyView clears it so the fragment
     * does not keep a destroyed view alive.
     */
    private var moreButton: MaterialButton? = null

    /**
     * Created once per fragment instance, so it outlives view recreation and is simply reattached
     * to each new RecyclerView in onViewCreated.
     */
    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter(this)
    }

    /**
     * Besides dropping the button reference, this asks the view model to load again each time the
     * view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        moreButton = null
        viewModel.load()
    }

    override fun onEventReceived(type: Int, data: Any) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding as FragmentListWithAppbarBinding

        // Keep the toolbar below the top system bar inset
        addInsetsListener(binding.root, 7) { _, windowInsets, _ ->
            val layoutParams =
                binding.layoutToolbar
                    .layoutParams as ViewGroup.MarginLayoutParams
            // Assigning layoutParams back is what requests a relayout; changing the margin field
            // alone would not move the toolbar.
            layoutParams.topMargin = windowInsets.top
            binding.layoutToolbar.layoutParams = layoutParams
        }
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_home_up_indicator)

            // Resolve the exact theme color for the icon
            val resolvedIconColor =
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
            setNavigationIconTint(resolvedIconColor)

            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            title = getString(R.string.history)
            val layoutToolbar = binding.layoutToolbar
            val toolbarLayout = layoutToolbar.layoutParams as AppBarLayout.LayoutParams
            // Clearing every scroll flag keeps the toolbar fixed instead of letting it scroll away
            // with the list.
            toolbarLayout.scrollFlags = 0
            layoutToolbar.layoutParams = toolbarLayout
        }

        binding.layoutToolbarButtons.let { toolbarButtons ->
            val layoutParams =
                toolbarButtons.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMarginEnd(ViewEffects.dpToPxInt(6))
            toolbarButtons.layoutParams = layoutParams
            // Zero insets and zero padding let the icon sit centred in the 36dp square it is added
            // with below. The 18dp corner size is half of 36, so the button is drawn as a full
            // circle.
            val materialButton = MaterialButton(requireContext(), null).apply {
                minWidth = 0
                insetTop =
                    0
                insetBottom =
                    0
                shapeAppearanceModel =
                    ShapeAppearanceModel.Builder()
                        .setAllCornerSizes(
                            ViewEffects.dpToPx(
                                18
                                    .toFloat()
                            )
                        )
                        .build()
                iconGravity = 2
                isAllCaps =
                    false
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_ellipsis)
                iconSize =
                    ViewEffects.dpToPxInt(13)
                iconPadding =
                    0
                // Colour int 0 is fully transparent, and a null stateListAnimator removes the
                // default press elevation, leaving only the icon visible.
                backgroundTintList =
                    ColorStateList
                        .valueOf(0)
                stateListAnimator =
                    null
                setPadding(0, 0, 0, 0)
                ViewEffects.animateOnTouch(this, 0.97f, 0.0f, false, 6)
                setOnClickListener(ClickHandler(10, this@HistoryFragment))
            }
            moreButton = materialButton
            toolbarButtons.addView(
                materialButton,
                ViewEffects.dpToPxInt(36),
                ViewEffects.dpToPxInt(36)
            )
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@HistoryFragment.context)
            adapter = this@HistoryFragment.adapter
            // With no item animator, replacing adapter.items redraws rows immediately without
            // change animations.
            itemAnimator = null
            setPadding(0, 0, 0, ViewEffects.dpToPxInt(12))
            addItemDecoration(
                DividerDecoration(
                    context =
                        requireContext(),
                    resId =
                        R.drawable.divider_small,
                    insetStart =
                        0,
                    startFilter =
                        LayoutValidatorDispatcher(11)
                )
            )
        }

        val themeAttr =
            ThemeUtils.resolveThemeAttr(
                requireContext(),
                R.attr.colorBackgroundFloating
            )
        binding.swipeRefreshLayout.apply {
            setProgressBackgroundColorSchemeColor(themeAttr)
            val themeAttr2 =
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorPrimary)
            setColorSchemeColors(themeAttr2)
            setOnRefreshListener(MultiActionHandler(9, this@HistoryFragment))
        }
        val viewLifecycleOwner = viewLifecycleOwner

        val getData =
            viewModel.displayItems
        // repeatOnLifecycle cancels the collection when the view lifecycle drops below CREATED, so
        // a destroyed view never receives items. Each emission replaces the adapter's whole list.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                getData.collect { list ->
                    adapter.items = list
                }
            }
        }
        // The spinner is only ever switched off here; switching it on is left to the swipe gesture
        // itself.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) binding.swipeRefreshLayout.isRefreshing = false
        }
        // receiveAsFlow consumes each channel element once, so a recreated view does not replay
        // delete events that were already handled.
        val homeEvents =
            viewModel.deleteEvents.receiveAsFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                homeEvents
                    .collect { event ->
                        if (event is HistoryViewModel.DeleteEvent) {
                            // Forwards the delete to the "home" screen so that another screen
                            // showing the same entry can react to it.
                            ScreenEvents.send(requireActivity(), "home", event)
                        }
                    }
            }
        }
    }

    /**
     * Comparing first skips redundant list rebuilds: setting "abc" twice only updates on the first
     * call. A null value is stored and compared like any other value.
     */
    override fun setQuery(search: String?) {
        val search1 = viewModel.searchQuery
        if (search1.value != search) {
            search1.value = search
            viewModel.updateDisplayList()
        }
    }

    override fun onEntityDeleted(entity: MediaItem2) {
        val viewModel = viewModel
        // Wait for any unfinished deletion before starting a new one, so deletions run in order
        // and the job field always refers to the latest request.
        val previousJob = viewModel.job
        viewModel.job =
            viewModel.launchLoading(viewModel.loadingState, Dispatchers.IO) {
                // On the first deletion previousJob is null, so the delete starts at once; after
                // that, each one waits for the job captured just before it was replaced.
                previousJob?.join()
                viewModel.deleteHistoryCoroutine(entity)
            }
    }

    /**
     * Only ChapterItem entries open, and only when a reader host is found; other items and a
     * missing host do nothing. A non-null rating is passed both as the local-info flag and as its
     * value.
     */
    override fun onEntityOpen(entity: MediaItem2) {
        if (entity is ChapterItem) {
            val findReaderHost =
                ReaderActivity.ReaderFinder.findReaderHost(this)
            if (findReaderHost != null) {
                val intentBuilder =
                    ReaderActivity
                        .IntentBuilder(requireContext(), entity.toMedia())
                intentBuilder.putChapter(entity.toChapter())
                intentBuilder.putBranchId(entity.publishedAt)
                intentBuilder.putLocalInfo(entity.rating != null, entity.rating)
                findReaderHost.onSettingsChanged(intentBuilder)
            }
        }
    }

    override fun onEntityPreview(entity: MediaItem2) {
        if (entity is ChapterItem) {
            val router = findRouter(this)
            val media = entity.toMedia()
            // The localVersion argument is added only when the entry has a rating, so the preview
            // can tell a missing version apart from version 0.
            val previewArgs: PreviewFragment.PreviewArgs.() -> Unit = {
                val localVersion = entity.rating
                if (localVersion != null) {
                    args.putInt("localVersion", localVersion)
                }
            }
            // The screen key is built from the media id, for example id 42 gives "preview_42", so
            // each title gets its own key.
            val key = "preview_" + media.id
            router.navigateTo(FragmentScreen(key, false) { PreviewFragment.newInstance(media, previewArgs) })
        }
    }

    /**
     * onViewCreated casts the binding back to FragmentListWithAppbarBinding, so this must keep
     * inflating that exact type or the cast fails.
     */
    override fun createBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): ViewBinding {
        val inflate =
            FragmentListWithAppbarBinding.inflate(layoutInflater, viewGroup)
        return inflate
    }

    /**
     * The four animations apply to enter, exit, pop-enter and pop-exit. The screen slides in from
     * the right when pushed and back out to the right when popped.
     */
    override fun bind(screen: FragmentScreen, transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_in_right_ext,
            R.anim.slide_out_left_ext,
            R.anim.slide_in_left_ext,
            R.anim.slide_out_right_ext
        )
    }

    override fun unbind() {}

    /**
     * Only DeleteEvent is handled; its id is passed on to the view model, and any other event type
     * is ignored.
     */
    override fun onEvent(any: Any) {
        if (any is HistoryViewModel.DeleteEvent) viewModel.deleteItem(
            any.id
        )
    }

    companion object {

        val DEFAULT_INDEX = 0
    }
}
