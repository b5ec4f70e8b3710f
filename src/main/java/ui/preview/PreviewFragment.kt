/*
 * Shows the title page of one media item: a header with cover, names, rating and Read and Bookmark
 * buttons, above a ViewPager with a details tab, an optional chapters tab and a comments tab. Data
 * comes from PreviewViewModel. Each `details` emission runs setDetails, which fills the header and
 * starts collecting folders to colour the bookmark button. `localProgress` and `chapters` keep the
 * Read button's counter current, and one-shot view-model events are forwarded to other screens
 * through ScreenEvents keyed by screen name. As FolderHost, toolbar listener and rating listener,
 * the fragment turns user choices into view-model launches. onBindingCreated only handles insets,
 * onViewCreated builds the views and subscribes, and updateReadButton expects details to be loaded
 * unless it is given a media argument.
 */
package ui.preview

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import app.client.AppManager
import content.ToolbarActionListener
import pager.FragmentListAdapter
import app.ui.BaseFragment
import app.ui.ScrollableScreen
import app.bookmarks.FolderEvent
import preview.PersonsSheetHost
import preview.PreviewChaptersFragment
import app.listener.ClickListener
import androidx.core.content.ContextCompat
import app.details.DetailLabelsBottomSheet
import app.details.DetailsFragment
import app.ui3.showAuthRequired
import drawables.ProgressDrawable
import events.ScreenEvents
import app.folders.FolderHost
import app.ignore.IgnoreEvent
import images.ImageLoader
import app.ui.cache.ContentCache.FolderFilter
import spans.MutableColorSpan
import tabs.PreviewTabTitles
import app.util.RecyclerUtils
import app.util.addRippleAnimator
import app.util.animateOnTouch
import app.util.bindButtonState
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.ToastUtils.showFragmentToast
import app.util.withAlpha

import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.mangalib.lite.R
import app.ui.binding.FragmentPreviewBinding

/**
 * Hosts the header and pager. It implements the folder, toolbar, status-icon and persons-sheet
 * host interfaces so child sheets and listeners can call back into it.
 */
class PreviewFragment : BaseFragment<FragmentPreviewBinding>(),
    FolderHost,
    ToolbarActionListener,
    StatusIconResolver,
    PersonsSheetHost {

    /**
     * Created once per fragment instance and reused when the view is recreated, so the page
     * fragments are not rebuilt on a configuration change.
     */
    private lateinit var pageAdapter: FragmentListAdapter
    /**
     * Set by setDetails from the options button's ripple animator and dropped in onDestroyView so
     * no view-bound animator outlives the view.
     */
    var progressAnimator: ValueAnimator? = null

    /**
     * Colour span over the chapter count in the chapters tab. It stays null until setChapterCount
     * has run, so TabListener recolours nothing before then.
     */
    private var tabSpan: MutableColorSpan? = null

    /**
     * Scoped to this fragment, so it survives view recreation together with pageAdapter.
     */
    val viewModel: PreviewViewModel by viewModels()

    companion object {
        // Written as a minWidth to remove the placeholder widths given to the name and Read button
        // while loading.
        const val UNSET = 0

        /** The title page of media; configBlock adds its keys to the arguments. */
        @JvmStatic
        fun newInstance(media: Media, configBlock: PreviewArgs.() -> Unit = {}): PreviewFragment {
            // The args bundle starts with the "media" parcelable; configBlock may add further keys
            // through `args` before the bundle is attached.
            val previewArgs = PreviewArgs(media).apply(configBlock)
            // The fragment reads these arguments back with requireArguments in onViewCreated, for
            // example the optional "bookmarkStatus" and "tab" keys.
            return PreviewFragment().apply { arguments = previewArgs.args }
        }

        /** Opened from a bookmark folder (or a list filtered by one): its status is passed on. */
        @JvmStatic
        fun newInstance(media: Media, bookmarkStatus: Int?): PreviewFragment =
            newInstance(media) { if (bookmarkStatus != null) args.putInt("bookmarkStatus", bookmarkStatus) }
    }

    /**
     * Called by the rating sheet. It does nothing while details are still loading, because
     * rateMedia needs the loaded ExtendedMedia. Otherwise the call runs on the Default dispatcher.
     */
    override fun onRated(score: Int) {
        val media = viewModel.details.value
        if (media != null) {
            viewModel.launchInViewModelScope(Dispatchers.Default) {
                viewModel.rateMedia(media, score)
            }
        }
    }

    /**
     * Runs on every resume, not only the first, so the Read button shows progress saved while this
     * screen was in the background.
     */
    override fun onResume() {
        super.onResume()
        // The id comes from the media passed in the arguments, so it is available before details
        // load.
        val mediaId = viewModel.media.id
        // Only local media keep progress this way; the localProgress observer then calls
        // updateReadButton.
        if (viewModel.isLocal()) {
            viewModel.launchInViewModelScope(Dispatchers.IO) {
                viewModel.loadLocalProgress(mediaId)
            }
        }
    }

    /**
     * Not attached to the parent; the base fragment is left to add the root view.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentPreviewBinding {
        return FragmentPreviewBinding.inflate(inflater, parent, false)
    }

    /**
     * Sends the system-bar top inset to one place per orientation. In landscape the root gets it
     * and the toolbar and preview layout get none. In portrait the root gets 0, the toolbar gets
     * the inset and the preview layout gets inset plus 90dp. Example: a 24px portrait inset gives
     * toolbar top 24 and preview top 24 + 90dp, while landscape gives the preview a fixed 12dp.
     */
    override fun onBindingCreated(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) {
        val root = binding.root
        addInsetsListener(root, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            binding.root.setPadding(
                binding.root.paddingLeft,
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) insets.top else 0,
                binding.root.paddingRight,
                binding.root.paddingBottom
            )

            // action bar
            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) insets.top else 0,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )

            // preview buttons
            binding.layoutPreview.setPadding(
                binding.layoutPreview.paddingLeft,
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) insets.top + 90.dpToPxInt() else 12.dpToPxInt(),
                binding.layoutPreview.paddingRight,
                binding.layoutPreview.paddingBottom
            )
        }
    }


    /**
     * -1 means no "bookmarkStatus" argument was given; the folders collector further down checks
     * for it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val state = requireArguments().getInt("bookmarkStatus", -1)
        val orientation = resources.configuration.orientation

        with(binding) {
            // --- Настройка Тулбара ---
            toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
            // Resolved from the theme so the up arrow matches the text colour in light and dark
            // themes.
            val textColor = requireContext().resolveThemeAttr(R.attr.textColor)
            toolbar.setNavigationIconTint(textColor)
            toolbar.setNavigationOnClickListener(DialogButtonClickListener(this@PreviewFragment, 0))

            // --- AppBar Listener ---
            appbar.addOnOffsetChangedListener(AppBarOffsetListener(binding))

            // --- Настройка Градиента ---
            val backgroundColorPrimary = requireContext().resolveThemeAttr(R.attr.colorBackground)
            // The stops go from the background colour at alpha 88 to fully opaque over two final
            // stops, so the cover behind the header fades into a solid background at the bottom.
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    withAlpha(backgroundColorPrimary, 88),
                    withAlpha(backgroundColorPrimary, 158),
                    withAlpha(backgroundColorPrimary, 190),
                    withAlpha(backgroundColorPrimary, 220),
                    backgroundColorPrimary,
                    backgroundColorPrimary,
                )
            )
            // Applied to the header block that holds the buttons, which sits over the cover image.
            layoutPreview.background = gradient

            // --- Начальная настройка кнопки "Читать" ---
            val readButtonNormalWidth = 130.dpToPxInt()
            // Keeps the Read button wide while it only shows a spinner; updateReadButton later
            // resets minWidth to UNSET.
            buttonRead.minWidth = readButtonNormalWidth

            // --- Индикатор загрузки и цвета кнопки "Читать" ---
            with(buttonRead) {
                // The button starts with a spinning progress drawable as its icon until
                // updateReadButton replaces the icon.
                val progressDrawable = ProgressDrawable(requireContext())
                progressDrawable.strokeWidth(1)

                val textColor = requireContext().resolveThemeAttr(R.attr.textColor)
                progressDrawable.setColor(textColor)
                progressDrawable.setTint(textColor)
                progressDrawable.setCenterRadius(1f.dpToPx())
                progressDrawable.start()

                icon = progressDrawable
                // Enabled buttons get the primary-variant fill with white text and icon. Disabled
                // buttons get the text colour at alpha 18 as fill and the plain text colour, the
                // same rule updateReadButton applies later.
                backgroundTintList = if (isEnabled) {
                    val primaryColor = requireContext().resolveThemeAttr(R.attr.colorPrimaryVariant)
                    ColorStateList.valueOf(primaryColor)
                } else {
                    val baseColor = requireContext().resolveThemeAttr(R.attr.textColor)
                    ColorStateList.valueOf(baseColor).withAlpha(18)
                }
                setTextColor(
                    if (isEnabled) 0xFFFFFFFF.toInt() else requireContext().resolveThemeAttr(R.attr.textColor)
                )
                iconTint = ColorStateList.valueOf(
                    if (isEnabled) 0xFFFFFFFF.toInt() else requireContext().resolveThemeAttr(R.attr.textColor)
                )
            }

            with(buttonBookmark) {
                // Local media show a dimmed cloud label. updateBookmarkButton returns early for
                // local media, so this label is never replaced.
                if (viewModel.isLocal()) {
                    text = getString(R.string.local2)
                    setIconResource(R.drawable.ic_cloud)
                    alpha = 0.6F
                }
                val bottomSheetState = orientation == Configuration.ORIENTATION_LANDSCAPE
                // Ties the button's busy state to bookmarkLoading; replaceRippleAlpha is switched
                // on only in landscape.
                bindButtonState(
                    viewModel.bookmarkLoading,
                    this@PreviewFragment,
                    replaceRippleAlpha = bottomSheetState
                )
            }

            // --- Загрузка изображений ---
            Glide.with(this@PreviewFragment)
                .load(viewModel.media.imageUrl)
                .placeholder(R.drawable.placeholder_card)
                .into(imageViewPreview)

            // --- Настройка Текстов ---
            if (viewModel.media.name.isNotEmpty()) {
                // The two leading spaces are deliberate: the first character is covered by the
                // info icon through the ImageSpan over 0..1, and the second stays as a gap before
                // the name.
                val imageSpan = SpannableStringBuilder("  ${viewModel.media.name}")
                // If the drawable cannot be loaded, the name is shown with its two plain leading
                // spaces and no icon.
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_info)?.apply {
                    setBounds(0, 0, 13.dpToPxInt(), 13.dpToPxInt())
                    setTint(
                        ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.textColor))
                            .withAlpha(76).defaultColor
                    )
                    // Exclusive-exclusive over a single character, so later edits next to the icon
                    // do not extend the span.
                    imageSpan.setSpan(ImageSpan(this, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A non-empty title here makes setDetails keep it and use `name` as the subtitle.
                textViewName.text = imageSpan
            } else {
                // With no name yet, the title becomes a 146dp loading block; setDetails clears the
                // width and background once details arrive.
                textViewName.text = null
                textViewName.minWidth = 146.dpToPxInt()
                textViewName.background = ContextCompat.getDrawable(requireContext(), R.drawable.loading_card)
            }

            // --- Настройка ViewPager и TabLayout ---
            if (!::pageAdapter.isInitialized) {
                pageAdapter = FragmentListAdapter(this@PreviewFragment).apply {
                    addFragment(DetailsFragment())

                    if (viewModel.media.source != "5") addFragment(PreviewChaptersFragment())

                    addFragment(PreviewCommentsFragment())
                }
            }
            // Every page stays attached, so switching tabs never recreates a page.
            viewPager.offscreenPageLimit = pageAdapter.itemCount
            viewPager.adapter = pageAdapter

            // --- Скролл к вкладке при ее перевыборе ---
            tabLayout.addOnTabSelectedListener(TabListener())
            // Attached after the adapter is set, because the mediator builds its tabs from the
            // adapter's items.
            TabLayoutMediator(tabLayout, viewPager, PreviewTabTitles(binding, 5, this@PreviewFragment)).attach()

            // --- Открытие на конкретной вкладке (если нужно) ---
            val tab = requireArguments().getInt("tab", -1)
            // Only on first creation; after recreation the ViewPager restores its own page and the
            // appbar keeps its state.
            if (savedInstanceState == null) {
                if (viewModel.targetComment != null) {
                    // Comments sit at index 2 when the chapters tab exists and at 1 when it does
                    // not. The appbar is collapsed without animation so the target comment is in
                    // view.
                    val page = if (viewModel.media.source != "5") 2 else 1
                    viewPager.setCurrentItem(page, false)
                    appbar.setExpanded(false, false)
                } else if (tab != -1) {
                    // A requested tab is honoured only for index 1, and only when that index is
                    // the chapters tab.
                    if (viewModel.media.source != "5" && tab == 1) {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }

            // --- Наблюдатели LiveData ---
            viewModel.localProgress.observe(viewLifecycleOwner) { progress ->
                if (progress != null) {
                    // Null progress is skipped. The call relies on details being loaded, because
                    // its default media argument reads `details.value` with `!!`.
                    updateReadButton()
                }
            }

            // Each emission reruns setDetails, which also starts a new folders collector.
            viewModel.details.observe(viewLifecycleOwner) { media ->
                setDetails(media)
            }

            // --- События ViewModel ---
            val events = viewModel.events.receiveAsFlow()
            // receiveAsFlow hands each channel event to a single collector once. Collecting while
            // CREATED keeps this running until the view lifecycle is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    events.collect { data ->
                        when (data) {
                            // действия с главами
                            is PreviewViewModel.ChapterSelected -> {
                                // A null chapter still reloads chapters and refreshes the button,
                                // but sends no broadcast.
                                val chapter = data.chapter
                                val chapters = viewModel.chapters.value
                                val index = if (chapter != null && chapters != null) {
                                    // A one-based position in the loaded list. A chapter that is
                                    // not found gives -1 + 1 = 0. Example: a match at position 4
                                    // gives 5, which is shown as "5 / N" on the Read button.
                                    chapters.indexOfFirst { it.id == chapter.id } + 1
                                } else {
                                    null
                                }

                                if (chapter != null) {
                                    // Nothing is broadcast until details exist, because the
                                    // payload carries the media id and its bookmark.
                                    viewModel.details.value?.let { media ->
                                        ScreenEvents.send(
                                            requireActivity(),
                                            "bookmarks",
                                            Triple(media.id, media.bookmark, Pair(chapter, index))
                                        )
                                    }
                                }

                                // The index computed here is passed on so updateReadButton does
                                // not have to search the list again.
                                viewModel.reloadChapters(chapter?.id)
                                viewModel.notifyMediaChanged()
                                updateReadButton(data.chapter, integer = index)
                            }
                            is PreviewViewModel.BookmarkChanged -> {
                                val oldStatus = data.oldStatus
                                // The removed entry carries the old status, the media id and 3;
                                // the added entry carries the new status, the full media and 1.
                                // `!!` assumes details are loaded whenever an old status is
                                // reported.
                                val removed = if (oldStatus != null) {
                                    Triple(oldStatus, viewModel.details.value!!.id, 3)
                                } else {
                                    null
                                }
                                val newStatus = data.newStatus
                                val added = if (newStatus != null) {
                                    Triple(newStatus, viewModel.details.value, 1)
                                } else {
                                    null
                                }
                                // The bookmarks screen is told only when at least one side of the
                                // change exists.
                                if (removed != null || added != null) {
                                    ScreenEvents.send(requireActivity(), "bookmarks", Pair(removed, added))
                                }

                                // Catalog, team and person screens each get the current bookmark
                                // so their lists can update; the team and person screens receive
                                // the media converted with toLocalMedia(-1L).
                                viewModel.details.value?.let { media ->
                                    ScreenEvents.send(requireActivity(), "catalog", Pair(media.id, media.bookmark))
                                    ScreenEvents.send(requireActivity(), "team_", Pair(media.toLocalMedia(-1L), media.bookmark))
                                    ScreenEvents.send(requireActivity(), "person_", Pair(media.toLocalMedia(-1L), media.bookmark))
                                }

                                viewModel.notifyMediaChanged()

                                // The button is refreshed from the event's new status, not from
                                // details, which may not have been updated yet.
                                refreshBookmarkButton(newStatus)

                                viewModel.details.value?.let {
                                    // Same enable rule as setDetails: reading needs uploaded
                                    // chapters and either read permission or access that is not
                                    // marked restricted. Unsupported media keep the button enabled
                                    // as well.
                                    binding.buttonRead.isEnabled = (it.uploadedCount > 0 &&
                                            (viewModel.canRead() || viewModel.readAccess?.restricted != true)) ||
                                            viewModel.isUnsupported()
                                    updateReadButton()
                                }
                            }
                            is PreviewViewModel.RatingChanged -> {
                                // Sends the bookmark status, the media id and the user's new
                                // score, which is the third part of the rating triple, then
                                // redraws the rating card from current details.
                                val current = viewModel.details.value!!
                                val bookmarkStatus = current.bookmark?.status
                                val mediaId = current.id
                                val newScore = data.rating?.third
                                ScreenEvents.send(requireActivity(), "bookmarks", Triple(bookmarkStatus, mediaId, newScore))
                                bindRating(current)
                            }
                            is FolderEvent -> {
                                // Folder events are only relayed, with the folder as payload.
                                ScreenEvents.send(requireActivity(), "bookmarks", data.folder)
                            }
                            is IgnoreEvent -> {
                                // Sent twice: once to the ignore list as a whole and once to the
                                // profile screen keyed by "profile_" plus the user.
                                ScreenEvents.send(requireActivity(), "ignore_list", data)
                                val prefix = "profile_"
                                ScreenEvents.send(requireActivity(), prefix + data.user, data.ignore)
                            }
                            is Toast -> {
                                // Toasts are shown over this fragment.
                                showFragmentToast(data)
                            }
                            else -> {}
                        }
                    }
                }
            }

            // --- Инициализация состояния кнопки закладок после загрузки папок ---
            if (state != -1) {
                // When opened with a bookmark status, the button shows that folder as soon as
                // folders load. This happens only while details are still missing, because after
                // that setDetails's own collector owns the button.
                val foldersFlow = viewModel.folders()
                viewLifecycleOwner.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        foldersFlow.collect { folders ->
                            if (folders != null && viewModel.details.value == null) {
                                refreshBookmarkButton(state)
                                // Cancelling the enclosing scope stops the collection after the
                                // first folder list that meets the condition.
                                cancel()
                            }
                        }
                    }
                }
            }

            // --- Замена "Chapters" на актуальное количество глав из загруженного списка ---
            if (viewModel.media.source != "5" && viewModel.isLocal()) {
                // For local media the chapter count comes from the loaded list, and it is written
                // into uploadedCount so the Read button's size fallback matches it.
                val chaptersFlow = viewModel.chapters
                viewLifecycleOwner.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        chaptersFlow.collect { chapters ->
                            if (!chapters.isNullOrEmpty()) {
                                val tabText = getString(R.string.chapters)
                                setChapterCount(chapters.size, tabText)
                                viewModel.details.value?.uploadedCount = chapters.size
                                // Stops after the first non-empty list, so later reloads do not
                                // rewrite the tab.
                                cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns silently when there is no tab at index 1. The count follows two spaces, and the span
     * starts at base.length + 1, so it covers the second space and the number. Example: "Chapters"
     * (8 characters) with 42 gives "Chapters  42", and both spans cover 9..12.
     */
    fun setChapterCount(chapterCount: Int, base: String) {
        (binding.tabLayout.getTabAt(1) ?: return).apply {
            val custom = "$base  $chapterCount"
            val spannable = SpannableString(custom)

            spannable.setSpan(
                AbsoluteSizeSpan(
                    10, true
                ),
                base.length + 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A new span replaces any earlier one; TabListener changes its colour on selection,
            // starting from alpha 163.
            tabSpan = MutableColorSpan(withAlpha(requireContext().resolveThemeAttr(R.attr.textColor), 163))

            spannable.setSpan(
                tabSpan,
                base.length + 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The tab's text is replaced as a whole on each call.
            text = spannable
        }
    }

    /**
     * Does nothing when media is null. The rating triple is read as average, vote count and user
     * score, and the card is hidden when the media has no rating at all.
     */
    fun bindRating(media: ExtendedMedia?) {
        with(binding) {
            if (media == null) return
            cardViewRating.visibility = if (media.rating != null) View.VISIBLE else View.GONE
            textViewRating.text = media.rating?.first
            textViewVotes.text = media.rating?.second

            // The user-score row is hidden when the third part is null. The text is still set, to
            // "null", but it is not shown.
            layoutUserVote.visibility = if (media.rating?.third == null) View.GONE else View.VISIBLE
            textViewUserRating.text = media.rating?.third.toString()
        }
    }

    /**
     * Reselecting a tab scrolls its page back to the top; selecting one recolours the
     * chapter-count span.
     */
    inner class TabListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            try {
                // Finds the page through the "f" + position tag under the child fragment manager.
                // The page must still have a binding and be a ScrollableScreen before its list is
                // scrolled.
                val fragment = childFragmentManager.findFragmentByTag("f" + tab?.position)
                if (fragment is BaseFragment<*> && fragment.hasBinding() && fragment is ScrollableScreen) {
                    RecyclerUtils.scrollToTop(fragment.getRecyclerView())
                }
            } catch (e: Exception) {
                // Any lookup or scroll failure is printed and swallowed, so reselection never
                // crashes the screen.
                e.printStackTrace()
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tabSpan?.apply {
                // The count is brighter (alpha 204) while the chapters tab is selected and dimmer
                // (alpha 163) otherwise. A null tab counts as position -1.
                if ((tab?.position ?: -1) == 1) {
                    color = withAlpha(requireContext().resolveThemeAttr(R.attr.textColor), 204)
                } else {
                    color = withAlpha(requireContext().resolveThemeAttr(R.attr.textColor), 163)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Does nothing before details load. Only non-null names go into the bundle, and alternative
     * names only when the array is not empty, so the sheet can tell absent fields apart.
     */
    fun showLabels() {
        val media = viewModel.details.value ?: return
        val rusName = media.rusName
        val name = media.name
        val engName = media.engName
        val alternativeNames = media.otherNames

        val bundle = Bundle().apply {
            rusName?.let { putString("rusName", it) }
            name?.let { putString("name", it) }
            engName?.let { putString("engName", it) }
            alternativeNames?.takeIf { it.isNotEmpty() }
                ?.let { putStringArray("alternativeNames", it) }
        }

        DetailLabelsBottomSheet().apply {
            arguments = bundle
        }.show(childFragmentManager, "LabelsBottomSheet")
    }

    /**
     * Without a token there are no folders at all (null, not empty). Otherwise the cached folder
     * list is filtered to the media's source.
     */
    override fun getFolders(): List<Folder>? {
        return (if (!viewModel.authManager.hasToken()) null else {
            val folders = viewModel.folders().value
            FolderFilter.filterBySite(viewModel.media.source, folders)
        })
    }

    /**
     * The caller's loading flag brackets the creation, which runs on the Default dispatcher; the
     * callbacks are handed to the view model.
     */
    override fun createFolder(
        name: String,
        loading: MutableLiveData<Boolean>,
        onSuccess: ((Folder) -> Unit)?,
        onError: ((Toast) -> Unit)?
    ) {
        viewModel.launchLoading(loading, Dispatchers.Default) {
            viewModel.createFolder(name, onSuccess, onError)
        }
    }

    /**
     * Handles action codes 17, 18 and 12; any other code is ignored.
     */
    override fun onEventReceived(actionType: Int, any: Any) {
        when (actionType) {
            17 -> {
                // Code 17 carries an updated Folder. It replaces the cached entry with the same
                // folderId in place, and only when the list is an ArrayList.
                if (any !is Folder) return

                val dataList = viewModel.folders().value ?: return

                val position = dataList.indexOfFirst { it.folderId == any.folderId }

                if (position != -1) {
                    val folders = viewModel.folders().value!!
                    if (folders is ArrayList) {
                        folders[position] = any
                    }
                }

                // Обновляем кнопку закладок
                val status = viewModel.details.value?.bookmark?.status
                // Re-run with the current status so a changed folder name or colour shows at once.
                refreshBookmarkButton(status)
            }
            18 -> {
                // Code 18 carries a pair (old folder id, new folder id); the casts assume both are
                // Ints.
                val pair = any as? Pair<*, *> ?: return
                val oldFolderId = pair.first as Int
                val newFolderId = pair.second as Int

                // Обновляем кнопку только если удаляемая папка была выбрана ранее
                val current = viewModel.details.value
                // Only a bookmark that sits in the old folder is affected; bookmarks in other
                // folders leave the button as it is.
                val needsRefresh = current != null && current.bookmark != null &&
                        oldFolderId == current.bookmark?.status

                if (needsRefresh) {
                    // Если новая папка указана (newFolderId != -1), используем её id, иначе закладки нет
                    val folderId = if (newFolderId != -1) newFolderId else null
                    // -1 as the new id becomes null, which switches the button to its "add" state.
                    refreshBookmarkButton(folderId)
                }
            }
            12 -> {
                // Code 12 accepts a Bookmark, a status Int, or a Triple whose first element is one
                // of those, whose second may be a Chapter and whose third may be a chapter index.
                val triple = any as? Triple<*, *, *>
                val b = any as? Bookmark ?: triple?.first as? Bookmark
                val integer = any as? Int ?: triple?.first as? Int
                val integer1 = triple?.third as? Int

                viewModel.details.value?.let { media ->
                    when {
                        // Precedence is a full bookmark first, then a bare status applied to the
                        // existing bookmark, and otherwise the bookmark is cleared.
                        b != null -> media.bookmark = b
                        integer != null -> media.bookmark?.status = integer
                        else -> media.bookmark = null
                    }

                    refreshBookmarkButton(b?.status ?: integer)
                    // A chapter in the triple becomes the media's current chapter, and the read
                    // button uses the supplied index instead of searching the list.
                    if (triple != null) {
                        (triple.second as? Chapter)?.let {
                            media.chapter = it
                            updateReadButton(it, media, integer1)
                            viewModel.reloadChapters()
                        }
                    }
                }
            }
        }
    }

    override fun onFolderSelected(folder: Folder?, media: Media?, bookmark: Bookmark?) {
        // Clearing the folder when no bookmark exists is a no-op.
        if (folder == null && viewModel.details.value?.bookmark == null) return

        // A chosen folder becomes a new Bookmark(-1L, folderId); a null folder means the bookmark
        // is removed.
        val newBookmark = folder?.let { Bookmark(-1L, it.folderId) }
        viewModel.details.value?.let {
            // The old status is captured before the launch so changeBookmark gets the value from
            // before the change.
            val bookmarkStatus = it.bookmark?.status
            viewModel.launchLoading(viewModel.bookmarkLoading, Dispatchers.Default) {
                viewModel.changeBookmark(newBookmark, it, bookmarkStatus)
            }
        }
    }

    override fun onEvent(data: Any) {
    }

    /**
     * Returns for local media or before folders load. The tint and text use the folder's colour
     * unless there is no status, the folder is not in the list, or its colour is -1, in which case
     * the theme text colour is used. Example: a status matching a folder coloured red gives a red
     * bookmark icon and the folder's name, while a null status gives the plus icon and the "add"
     * label.
     */
    fun updateBookmarkButton(statusId: Int?, folders: List<Folder>?) {
        if (viewModel.isLocal() || folders == null) return

        val folder = statusId?.let { id -> folders.find { it.folderId == id } }

        val iconTintColor = when {
            statusId == null || folder == null || folder.color == -1 ->
                requireContext().resolveThemeAttr(R.attr.textColor)
            else -> folder.color
        }
        val iconTintList = ColorStateList.valueOf(iconTintColor)

        with(binding.buttonBookmark) {
            iconTint = iconTintList
            setTextColor(
                when {
                    statusId == null || folder == null || folder.color == -1 ->
                        requireContext().resolveThemeAttr(R.attr.textColor)

                    else ->  folder.color
                }
            )
            icon = ContextCompat.getDrawable(requireContext(), if (statusId != null) R.drawable.ic_bookmark else R.drawable.ic_plus)
            text = if (statusId != null) folder?.name else getString(R.string.add_in)
        }
    }

    fun refreshBookmarkButton(statusId: Int?) {
        // Reads the cached folder value, so before folders load nothing is changed.
        updateBookmarkButton(statusId, viewModel.folders().value)
    }

    /**
     * Always reports the press as handled after the base class has acted.
     */
    override fun onBackPressed(): Boolean {
        // The app navigates with its tab's router (it has no NavController).
        super.onBackPressed()
        return true
    }

    /**
     * Only the reference is dropped; nothing further is done with the animator here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressAnimator = null
    }

    /**
     * Works out the chapter to continue from, the counter and the total, then styles the button.
     * Local media take the chapter from saved progress, matched by id in the loaded list. Other
     * media use the given chapter, which defaults to the one in details.
     */
    fun updateReadButton(
        chapter: Chapter? = viewModel.details.value?.chapter,
        media: ExtendedMedia = viewModel.details.value!!,
        integer: Int? = null
    ) {
        // для локального источника глава берётся из сохранённого прогресса
        val bookmarkChapter = if (viewModel.isLocal()) {
            viewModel.localProgress.value?.let { progress -> viewModel.chapters.value?.find { it.id == progress.chapterId } }
        } else {
            chapter
        }

        val displayText = getString(if (bookmarkChapter != null) R.string.continue_next else R.string.start_read)

        // A supplied integer wins. Otherwise the counter is the one-based list position, then the
        // chapter's own number, then 0. Example: a bookmark at index 9 of 50 loaded chapters shows
        // "continue 10 / 50".
        val current: Any = integer ?: run {
            val index = viewModel.chapters.value
                ?.indexOfFirst { bookmarkChapter != null && it.id == bookmarkChapter.id }
                ?.takeIf { it != -1 }
            index?.plus(1) ?: bookmarkChapter?.number ?: 0
        }

        val restricted = AppManager.isMediaAllowed(viewModel.media)
        // Prefers the loaded list size and falls back to uploadedCount before chapters load.
        val size = viewModel.chapters.value?.size ?: media.uploadedCount

        with(binding.buttonRead) {
            // The filled primary style needs the button to be enabled, the media to be supported
            // and `restricted` to be false; the text and icon tints follow the same three
            // conditions.
            backgroundTintList = if (isEnabled && !viewModel.isUnsupported() && !restricted) {
                val primaryColor = requireContext().resolveThemeAttr(R.attr.colorPrimaryVariant)
                ColorStateList.valueOf(primaryColor)
            } else {
                val baseColor = requireContext().resolveThemeAttr(R.attr.textColor)
                ColorStateList.valueOf(baseColor).withAlpha(18)
            }
            // Removes the 130dp width used while the spinner was showing.
            minWidth = UNSET
            setTextColor(
                if (isEnabled && !viewModel.isUnsupported() && !restricted) 0xFFFFFFFF.toInt() else requireContext().resolveThemeAttr(R.attr.textColor)
            )
            iconTint = ColorStateList.valueOf(
                if (isEnabled && !viewModel.isUnsupported() && !restricted) 0xFFFFFFFF.toInt() else requireContext().resolveThemeAttr(R.attr.textColor)
            )
            // The open-book icon also needs at least one chapter and read permission; otherwise
            // the closed-book icon is used.
            icon = ContextCompat.getDrawable(
                requireContext(),
                if (size > 0 && viewModel.canRead() && !viewModel.isUnsupported() && !restricted) R.drawable.ic_book_open_solid else R.drawable.ic_book
            )
            // The text is chosen in order: unsupported, then no chapters, then an access message
            // when reading is denied, then the counter, and otherwise "not available".
            text = when {
                viewModel.isUnsupported() -> getString(R.string.is_not_supported)
                size <= 0 -> "Нет глав"
                !viewModel.canRead() && viewModel.readAccess?.messageRes != null ->
                    getString(viewModel.readAccess?.messageRes!!)
                !restricted -> {
                    // The counter after two spaces is set at 10sp and in white at alpha 178,
                    // starting from displayText.length + 1, the same layout as the tab count.
                    val spannable = SpannableString("$displayText  $current / $size")
                    spannable.setSpan(
                        AbsoluteSizeSpan(10, true),
                        displayText.length + 1, spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(withAlpha(-1, 178)), displayText.length + 1,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable
                }
                else -> getString(R.string.not_available)
            }
        }
    }

    /**
     * Fills the header from loaded details and returns the Job of a folders collector that keeps
     * the bookmark button in step with folder changes for as long as the view lifecycle runs.
     */
    private fun setDetails(media: ExtendedMedia): Job {
        with(binding) {
            textViewName.minWidth = UNSET
            textViewName.background = null

            // When the title was still the loading placeholder, it becomes rusName, or name if
            // rusName is empty, and the subtitle becomes engName. When the title was already set
            // from the argument media, the subtitle is name.
            val subName = if (textViewName.text.isNullOrEmpty()) {
                val rusName = media.rusName
                textViewName.text = if (rusName.isEmpty()) media.name else rusName
                media.engName
            } else {
                media.name
            }

            with(textViewSubName) {
                text = subName
                minWidth = UNSET
                background = null
            }

            textViewName.setOnClickListener(ButtonClickListener(this@PreviewFragment, 0))
            textViewSubName.setOnClickListener(ButtonClickListener(this@PreviewFragment, 0))

            // The cover is loaded again only when the argument media had no image URL; otherwise
            // the earlier load is kept.
            if (viewModel.media.imageUrl.isEmpty()) {
                Glide.with(this@PreviewFragment)
                    .load(media.imageUrl)
                    .placeholder(R.drawable.placeholder_card)
                    .into(imageViewPreview)
            }

            imageViewPreview.setOnClickListener(CoverClickListener(this@PreviewFragment, media))

            bindRating(media)

            // The tab count comes from details only for remote media with a chapters tab; local
            // media take it from the chapter list in onViewCreated.
            if (viewModel.media.source != "5" && media.uploadedCount > 0 && !viewModel.isLocal()) {
                val tabText = getString(R.string.chapters)
                setChapterCount(media.uploadedCount, tabText)
            }

            // Must run before updateReadButton, whose colours depend on isEnabled.
            buttonRead.isEnabled = (media.uploadedCount > 0 &&
                    (viewModel.canRead() || viewModel.readAccess?.restricted != true)) ||
                    viewModel.isUnsupported()

            buttonRead.animateOnTouch(0.96f, 0.9f)
            buttonBookmark.animateOnTouch(0.96f)
            progressAnimator = buttonOptions.addRippleAnimator(
                customColor = requireContext().resolveThemeAttr(R.attr.colorBackgroundFill3),
                startValue = 0.97f
            )

            buttonRead.parent.requestLayout()

            // The chapter and media are passed explicitly, from the same details this method
            // received.
            updateReadButton(media.chapter, media)

            cardViewRating.setOnClickListener(DialogButtonClickListener(this@PreviewFragment, 1))
            buttonRead.setOnClickListener(ClickListener(this@PreviewFragment, 12, media))
            buttonBookmark.setOnClickListener(app.ui.dispatch.ClickDispatcher(19, this@PreviewFragment))
            buttonOptions.setOnClickListener(ButtonClickListener(this@PreviewFragment, 1))

            if (media.backgroundUrl != null) {
                // The background view is nullable in the binding, so the image is loaded only
                // where the layout has it and the media has a background URL.
                imageViewBackground?.let {
                    ImageLoader.loadBackground(it, this@PreviewFragment, media.backgroundUrl, viewModel.media.imageUrl, true)
                }
            }

            // Captured before launching so the collector uses this view's lifecycle owner and this
            // media's bookmark status.
            val dataFlow = viewModel.folders()
            val owner = viewLifecycleOwner
            return owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    dataFlow.collect { folders ->
                        updateBookmarkButton(media.bookmark?.status, folders)
                    }
                }
            }
        }
    }

    /**
     * Without a token an auth-required prompt is shown instead. Otherwise the sheet opens with the
     * user's existing score, if there is one, and reports back through onRated.
     */
    fun showRateDialog() {
        if (!viewModel.authManager.hasToken()) {
            val fragmentManager = childFragmentManager
            fragmentManager.showAuthRequired()
        } else {
            val mediaData = viewModel.details.value ?: return
            val userScore = mediaData.rating?.third
            RateSheetFragment().apply {
                arguments = Bundle().apply { userScore?.let { putInt("score", it) } }
                ratingListener = this@PreviewFragment
            }.show(childFragmentManager, "RateBottomSheet")
        }
    }

    /**
     * Holds the arguments bundle, starting with the media under "media"; newInstance's config
     * block adds further keys to it.
     */
    class PreviewArgs(media: Media) {

        @JvmField
        val args: Bundle = Bundle().apply { putParcelable("media", media) }
    }
}
