/*
 * Shows a user's profile screen, filled from flows and live data on the view model shared with the
 * activity. loadData starts the profile load under the initLoading flag, and setLoading swaps the
 * progress bar and the swipe layout as that flag changes. Two coroutines collect userState and
 * infoState for as long as the view exists. The stats and genre rows show placeholder loading
 * states until infoState brings stats. The tab buttons, settings and the info layouts all navigate
 * through the router with the current user, so they do nothing while userState is null.
 */
package app.profile

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.FragmentProfileBinding
import app.ui.handlers.MultiActionHandler
import app.util.ThemeUtils
import app.util.animateRippleTouch
import app.util.dpToPxInt
import app.util.setLoadingState
import kotlinx.coroutines.Dispatchers
import com.bumptech.glide.Glide
import com.github.terrakok.cicerone.androidx.FragmentScreen
import app.ui.dispatch.FragmentFactoryDispatcher
import kotlinx.coroutines.launch
import app.navigation.findRouter
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.main.MainViewModel
import ru.mangalib.lite.R
import screens.UserScreen
import screens.UserTabScreen
import app.main.LoadProfileCoroutine
import ui.util.BackPressHandler
import ui.util.SourceChangeListener

class ProfileFragment2 : InjectedLegacyListFragment<FragmentProfileBinding>(), SourceChangeListener, BackPressHandler, View.OnClickListener {

    /**
     * Scoped to the activity, so the same instance and its states outlive this fragment's view and
     * can be shared with sibling fragments.
     */
    val viewModel: MainViewModel by activityViewModels()

    /**
     * Set to true only by the swipe-refresh listener and cleared by setLoading when loading ends,
     * so it tells a user-started refresh apart from other loads.
     */
    var refreshing = false

    /**
     * Runs LoadProfileCoroutine on the Default dispatcher through launchLoading, with initLoading
     * as the flag that setLoading observes; this@with passes the view model itself to the
     * coroutine.
     */
    fun loadData() {
        with(viewModel) {
            launchLoading(initLoading, Dispatchers.Default) { LoadProfileCoroutine(this@with).run() }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentProfileBinding.inflate(inflater, container, false)

    /**
     * Retry does nothing here; reloads come only from swipe refresh and source changes.
     */
    override fun onRetry() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // Toolbar
            addInsetsListener(root, 7) { _, insets, _ ->
                binding.appbar.apply {
                    // Only the top padding takes the inset, so the app bar sits below the status
                    // bar and keeps its other paddings.
                    setPadding(paddingLeft, insets.top, paddingRight, paddingBottom)
                }
            }

            toolbar.apply {
                setNavigationIcon(R.drawable.ic_home_up_indicator)
                setNavigationIconTint(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
                // Up pops the parent fragment manager's back stack instead of routing through the
                // router.
                setNavigationOnClickListener { parentFragmentManager.popBackStack() }
                setTitle(R.string.user_profile)
            }

            swipeRefreshLayout.apply {
                setOnRefreshListener {
                    // Must be set before loadData, so that setLoading keeps the content visible
                    // and hides the full-screen progress bar while this refresh runs.
                    this@ProfileFragment2.refreshing = true
                    loadData()
                }
                setProgressBackgroundColorSchemeColor(
                    ThemeUtils.resolveThemeAttr(
                        requireContext(),
                        R.attr.colorBackgroundFloating
                    )
                )
                setColorSchemeColors(
                    ThemeUtils.resolveThemeAttr(
                        requireContext(),
                        R.attr.colorPrimary
                        ))
            }

            // Click listeners
            commentsLayout.setOnClickListener { viewModel.userState.value?.let { findRouter(this@ProfileFragment2).navigateTo(it.openNoteScreen()) } }
            // Like the comments layout above, this click is ignored while userState holds no user.
            infoLayout.setOnClickListener { viewModel.userState.value?.let { findRouter(this@ProfileFragment2).navigateTo(it.openCommentsScreen()) } }

            // InfoStats
            linearLayout2.isVisible = false

            requireContext().resources.displayMetrics.heightPixels.let { displayHeight ->
                if (displayHeight == 0) return@let

                // The background is 28% of the display height but never shorter than dpToPxInt(162); a
                // 2400-pixel display gives 672. A zero height leaves the layout height unchanged.
                backgroundImage.layoutParams.height = maxOf((displayHeight * .28f).toInt(), dpToPxInt(162))
            }

            // Blur
            val algorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 (API 31) on, the transform needs no context; older versions get
                // one built with the context.
                SafeBitmapTransform()
            } else {
                SafeContextBitmapTransform(requireContext())
            }

            // The overlay is colorForeground at alpha 170 of 255, about two thirds opaque, drawn
            // over a blur of radius 4.
            blurView.setupWith(root, algorithm)
                .setOverlayColor(
                    ColorStateList.valueOf(
                        ThemeUtils.resolveThemeAttr(
                            requireContext(),
                            R.attr.colorForeground
                        )
                    )
                        .withAlpha(170)
                        .defaultColor
                )
                .setBlurRadius(4f)
            // Clipping to the background outline makes the blurred content follow the background's
            // shape, such as its rounded corners.
            blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
            blurView.clipToOutline = true

            //Tabs
            val buttons = listOf(
                bookmarksButton,
                commentsButton,
                friendsButton,
                collectionsButton,
                favouritesButton,
            )
            // onEach hands the same list on, so each button first routes its clicks to onClick and
            // then gets the ripple animation.
            buttons.onEach { it.setOnClickListener(this@ProfileFragment2) }
                .forEach { it.animateRippleTouch(0.76f) }

            settingsButton.setOnClickListener { viewModel.userState.value?.let { findRouter(this@ProfileFragment2).navigateTo(it.openSettingsScreen()) } }
            //Tabs - end

            // load state
            viewModel.initLoading.observe(viewLifecycleOwner, this@ProfileFragment2::setLoading)

            // userState
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection goes on for as long as the view lifecycle is at least CREATED, so
                // updates still land while the fragment is stopped; it is cancelled when the view
                // is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // A null user is skipped, so the last shown profile stays on screen.
                    viewModel.userState.collect { user ->
                        user ?: return@collect

                        with(binding) {
                            // The role text is the second value of the first role pair and is null
                            // when the list is empty.
                            textViewRole.isVisible = user.roles != null
                            textViewRole.text = user.roles?.getOrNull(DEFAULT_POSITION)?.second
                            nameText.text = user.username
                            // Without points the level falls back to 0; a top value that is the
                            // literal text "null" counts as missing, so "null" and "" both show
                            // the fixed placeholder text, while "15" shows as is.
                            levelText.text = requireContext().getString(
                                R.string.user_level_and_top,
                                user.points?.level ?: DEFAULT_POSITION,
                                user.points?.top?.takeIf { it != "null" }.orEmpty()
                                    .ifEmpty { "Не определён" }
                            )

                            // Glide is tied to this fragment's lifecycle; a null location or
                            // avatar leaves the image that was loaded before.
                            user.location?.let {
                                Glide.with(this@ProfileFragment2).load(it).centerCrop()
                                    .into(backgroundImage)
                            }
                            user.avatar?.let {
                                Glide.with(this@ProfileFragment2).load(it).centerCrop()
                                    .into(coverImage)
                            }
                        }
                    }
                }
            }
            // userState - end

            // infoState
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.infoState.collect { data ->
                        data ?: return@collect
                        // Without stats the whole update is skipped, genres included, and the info
                        // placeholders stay on screen.
                        val stats = data.stats ?: return@collect

                        with(binding) {
                            // Placeholders are cleared before the real values are written.
                            setInfoLoading(false)

                            // Stats are read by position: index 0 fills titles, 1 content and 2
                            // comments, each with its count from first and its label from second.
                            textViewTitles.text = stats.getOrNull(0)?.first.toString()
                            textViewContent.text = stats.getOrNull(1)?.first.toString()
                            textViewComments.text = stats.getOrNull(2)?.first.toString()

                            textViewTitlesLabel.text = stats.getOrNull(0)?.second
                            textViewContentLabel.text = stats.getOrNull(1)?.second
                            textViewCommentsLabel.text = stats.getOrNull(2)?.second

                            val genres = data.genres
                            textViewGenres.isVisible = !genres.isNullOrEmpty()
                            cardViewGenres.isVisible = !genres.isNullOrEmpty()
                            // The tag stats block follows the genre text, so all three hide
                            // together when genres are null or empty.
                            linearLayoutTagStats.isVisible = textViewGenres.isVisible

                            // Row i shows genres[i]; with 3 genres and 5 rows, rows 3 and 4 are
                            // hidden. A child that isn't a LinearLayout is skipped but still uses
                            // up its index.
                            for (i in 0 until itemsLayout.childCount) {
                                val view = itemsLayout.getChildAt(i)
                                if (view !is LinearLayout) continue

                                val tag = genres?.getOrNull(i)
                                if (tag == null) {
                                    view.isVisible = false
                                    continue
                                }

                                view.isVisible = true
                                (view.getChildAt(0) as? TextView)?.text = tag.second
                                (view.getChildAt(1) as? TextView)?.text = tag.first.toString()
                            }

                            if (genres != null) {
                                // Size each genre bar by its share of all views
                                genreStatsLayout.post {
                                    // Runs after the current layout work, so the children of
                                    // genreStatsLayout exist and can take new weights.
                                    var totalViews = 0

                                    // onEach sums every genre before onEachIndexed sets any
                                    // weight; views of 300 and 100 give a total of 400 and weights
                                    // 750 and 250, and a genre with 0 views gets 500.
                                    genres.onEach { totalViews += it.first }.onEachIndexed { index, tag ->
                                        genreStatsLayout.getChildAt(index).updateLayoutParams<LinearLayout.LayoutParams> {
                                            weight = if (tag.first == 0) 500F else ((tag.first.toDouble() / totalViews) * 1000).toFloat()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // infoState - end

            setInfoLoading(viewModel.infoState.value == null)
        }
    }

    /**
     * When loading ends, the spinner stops and refreshing is cleared; on a swipe refresh the list
     * stays visible, on any other load only the progress bar shows.
     */
    private fun setLoading(isLoading: Boolean) {
        if (!isLoading) {
            binding.swipeRefreshLayout.isRefreshing = false
            refreshing = false
        }
        // While a swipe refresh runs, the content stays visible instead of the progress bar
        binding.swipeRefreshLayout.isVisible = !isLoading || refreshing
        binding.progressBar.isVisible = isLoading && !refreshing
    }

    /**
     * Counts get 46dp placeholders and labels 76dp; each genre row gets a 56dp colored placeholder
     * with a rounded background and a 26dp count placeholder.
     */
    fun setInfoLoading(isLoading: Boolean) {
        with(binding) {
            textViewTitles.setLoadingState(isLoading, dpToPxInt(46), null, null)
            textViewTitlesLabel.setLoadingState(isLoading, dpToPxInt(76), null, null)
            textViewContent.setLoadingState(isLoading, dpToPxInt(46), null, null)
            textViewContentLabel.setLoadingState(isLoading, dpToPxInt(76), null, null)
            textViewComments.setLoadingState(isLoading, dpToPxInt(46), null, null)
            textViewCommentsLabel.setLoadingState(isLoading, dpToPxInt(76), null, null)

            for (i in 0 until itemsLayout.childCount) {
                val view = itemsLayout.getChildAt(i)
                // Unlike the infoState loop, this one stops at the first child that isn't a
                // LinearLayout, and it needs genreStatsLayout to have a child at every row index
                // it reaches.
                if (view !is LinearLayout) break
                (view.getChildAt(0) as TextView).setLoadingState(
                    isLoading, dpToPxInt(56), getLevelColor(i), R.drawable.bg_rounded_item_6
                )
                (view.getChildAt(1) as TextView).setLoadingState(isLoading, dpToPxInt(26), null, null)
                // Bars are greyed with colorBackgroundFill3 while loading and take their row's
                // level color once loaded.
                genreStatsLayout.getChildAt(i).backgroundTintList = ColorStateList.valueOf(
                    if (isLoading) ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorBackgroundFill3) else getLevelColor(
                        i
                    )
                )
            }
        }
    }

    override fun onClick(view: View?) {
        // Every tab needs a loaded user; without one the click is dropped.
        val user = viewModel.userState.value ?: return

        when (view?.id) {
            // Keys carry the user id, so screens for different users get different keys; false is
            // the clearContainer flag of Cicerone's FragmentScreen, so the new screen is added on
            // top.
            R.id.button_bookmarks -> {
                findRouter(this@ProfileFragment2).also {
                    val requestId = "bookmarks_" + user.id
                    val variableRequest = MultiActionHandler(10, user)
                    val targetRequest = FragmentScreen(requestId, false, variableRequest)
                    it.navigateTo(targetRequest)
                }
            }

            R.id.button_comments -> {
                findRouter(this@ProfileFragment2).also {
                    val currentId = "user_comments_" + user.id
                    val newRequest = UserScreen(user, 1)
                    val taskRequest = FragmentScreen(currentId, false, newRequest)
                    it.navigateTo(taskRequest)
                }
            }

            R.id.button_friends -> {
                findRouter(this@ProfileFragment2).also {
                    val requestId = "friends_" + user.id
                    val userTabScreen = UserTabScreen(user, -1)
                    val taskRequest = FragmentScreen(requestId, false, userTabScreen)
                    it.navigateTo(taskRequest)
                }
            }

            R.id.button_collections -> {
                findRouter(this@ProfileFragment2).also {
                    val currentRequestId = "user_collection_" + user.id
                    val userModeScreen = UserScreen(user, 0)
                    val requestTask = FragmentScreen(currentRequestId, false, userModeScreen)
                    it.navigateTo(requestTask)
                }
            }

            // Favourites still needs a loaded user, but its key is fixed and holds no user id.
            R.id.button_favourites -> findRouter(this@ProfileFragment2).also {
                val favRequest = FragmentScreen(
                    "favourites", false, FragmentFactoryDispatcher(7)
                )
                it.navigateTo(favRequest)
            }

            else -> return
        }
    }

    override fun onBackPressed() = false

    /**
     * refreshing stays false here, so setLoading shows the full-screen progress bar during the
     * reload.
     */
    override fun onSourceChanged(source: SourceType?) {
        loadData()
    }

    /**
     * Colors are signed ARGB ints. setInfoLoading passes the row index, so row 0 and any index
     * above 7 get the default color.
     */
    fun getLevelColor(level: Int) = when (level) {
        1 -> -946074
        2 -> -668295
        3 -> -558684
        4 -> -9128501
        5 -> -8942613
        6 -> -11056240
        7 -> -8074380
        else -> -1677465
    }

    companion object {
        /**
         * Serves both as the index of the role shown and as the level shown when points are
         * missing.
         */
        private const val DEFAULT_POSITION = 0
    }
}
