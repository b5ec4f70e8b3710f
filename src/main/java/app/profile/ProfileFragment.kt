/*
 * Shows a user's profile: a header with a blurred background, avatar, role, level and a friendship
 * action button, then a block of counts and a genre breakdown drawn as weighted bars.
 * ProfileViewModel holds the data. onViewCreated wires the views once, then collects the view
 * model's user and stats flows and its ignore and toast channels for as long as the view exists.
 * Each user emission redraws the header, and each stats emission replaces the loading placeholders
 * that setContentVisible(true) put up. Ignore changes sent through the router under a per-user key
 * go into a copy of the user, which triggers the header redraw again.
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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.findRouter
import app.ui.binding.FragmentProfileBinding
import app.ui.handlers.MultiActionHandler
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ui.util.BackPressHandler
import ui.util.SourceChangeListener
import com.bumptech.glide.Glide
import content.ToolbarActionListener
import app.ui.dispatch.FragmentFactoryDispatcher
import filter.DelegateClickListener
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.listener.ClickHandler
import events.ScreenEvents
import app.settings.EditInformationFragment
import ru.zenvavo.client.model.user.LibUserExtended
import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import screens.UserScreen
import screens.UserTabScreen
import app.util.animateRippleTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.setLoadingState
import app.util.ToastUtils.showFragmentToast

class ProfileFragment :
    InjectedLegacyFragment<FragmentProfileBinding>(),
    ToolbarActionListener,
    SourceChangeListener,
    BackPressHandler,
    View.OnClickListener {

    /**
     * Created lazily on first access and scoped to this fragment, so it outlives view recreation;
     * every collector below reads from this one instance.
     */
    internal val viewModel by viewModels<ProfileViewModel>()

    // Обновление запущено свайпом
    @set:JvmName("setLoadingValue")
    var loading = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Отступ под статус-бар
        addInsetsListener(binding!!.root, 7) { _, insets, _ ->
            binding!!.appbar.updatePadding(top = insets.top)
        }
        val binding = binding!!
        // Тулбар
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_home_up_indicator)
            val color = requireContext().resolveThemeAttr(R.attr.textColor)
            setNavigationIconTint(color)
            // The up arrow leaves through the router, the same way onBackPressed does.
            setNavigationOnClickListener {
                findRouter().exit()
            }
            setTitle(R.string.user_profile)
        }
        // Обновление свайпом
        binding.swipeRefreshLayout.apply {
            // The swipe flag is set before load() so that setLoading, which reacts to the
            // resulting loadingState change, already knows the refresh came from a swipe.
            setOnRefreshListener {
                loading = true
                viewModel.load()
            }
            setProgressBackgroundColorSchemeColor(
                requireContext().resolveThemeAttr(R.attr.colorBackgroundFloating)
            )
            setColorSchemeColors(
                requireContext().resolveThemeAttr(R.attr.colorPrimary)
            )
        }
        // Opens the same screen as the comments section button in onClick, with tag
        // user_comments_<id> and UserScreen(user, 1). Taps are ignored until a user has been
        // loaded.
        binding.commentsLayout.setOnClickListener {
            val userData = viewModel.user.value ?: return@setOnClickListener
            val data = userData.openNoteScreen()
            findRouter().navigateTo(data)
        }
        // Opens the same screen as the collections section button, with tag user_collection_<id>
        // and UserScreen(user, 0).
        binding.infoLayout.setOnClickListener {
            val userData = viewModel.user.value ?: return@setOnClickListener
            val data = userData.openCommentsScreen()
            findRouter().navigateTo(data)
        }
        // Только для авторизованных и только в чужом профиле
        binding.linearLayout2.isVisible =
            viewModel.authManager.isAuthorized && !viewModel.isSelf
        // The settings button needs both the user's own profile and a MainActivity host; in any
        // other host it stays hidden, even on one's own profile.
        binding.buttonSettings.isVisible =
            viewModel.isSelf && requireActivity() is MainActivity
        // Высота фона — доля высоты экрана, но не меньше 162dp
        val heightPixels = requireContext().resources.displayMetrics.heightPixels
        // A zero height is skipped so the layout's own height is kept. Otherwise, for example,
        // 2400px × 0.28 gives 672px; on a 1600px screen 448px would be raised to whatever 162dp
        // converts to, if that is larger.
        if (heightPixels != 0) {
            val layoutParams = binding.backgroundImage.layoutParams
            layoutParams.height = (heightPixels * 0.28F).toInt().coerceAtLeast(dpToPxInt(162))
        }
        // Размытие фона
        val context = requireContext()
        // On Android 12 (API 31, S) and later the blur uses SafeBitmapTransform; older versions
        // get SafeContextBitmapTransform, which needs the context.
        val blurAlgorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SafeBitmapTransform()
        } else {
            SafeContextBitmapTransform(context)
        }
        // The blur view blurs what is drawn in the fragment's root view behind it.
        binding.blurView.setupWith(binding.root, blurAlgorithm).apply {
            /* Полупрозрачный цвет поверх размытия */
            val colorForeground =
                ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.colorForeground))
            // An alpha of 170 out of 255 leaves the overlay about two-thirds opaque, so some of
            // the blurred image still shows through.
            val color = colorForeground.withAlpha(170).defaultColor
            setOverlayColor(color)
            /* Сила размытия */
            setBlurRadius(4F)
        }
        binding.blurView.apply {
            /* Закруглённые углы */
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        // Кнопки разделов профиля
        binding.bookmarksButton.apply {
            // All five section buttons share this fragment as their listener; onClick tells them
            // apart by view id.
            setOnClickListener(this@ProfileFragment)
            animateRippleTouch(0.76F)
        }
        binding.commentsButton.apply {
            setOnClickListener(this@ProfileFragment)
            animateRippleTouch(0.76F)
        }
        binding.friendsButton.apply {
            setOnClickListener(this@ProfileFragment)
            animateRippleTouch(0.76F)
        }
        binding.collectionsButton.apply {
            setOnClickListener(this@ProfileFragment)
            animateRippleTouch(0.76F)
        }
        binding.favouritesButton.apply {
            setOnClickListener(this@ProfileFragment)
            animateRippleTouch(0.76F)
        }
        // Открытие настроек
        binding.buttonSettings.setOnClickListener {
            val userData = viewModel.user.value ?: return@setOnClickListener
            val data = userData.openSettingsScreen()
            findRouter().navigateTo(data)
        }
        // Избранное доступно только в своём профиле
        binding.favouritesButton.isVisible = viewModel.isSelf
        // loadingState drives the page-wide spinners, and loading drives the spinner on the action
        // button alone.
        viewModel.loadingState.observe(viewLifecycleOwner, ::setLoading)
        viewModel.loading.observe(viewLifecycleOwner, ::setStatusLoading)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle on the view's lifecycle restarts collection if the view lifecycle
            // returns to CREATED and cancels it when the view is destroyed. Because user supports
            // update(), it is a MutableStateFlow, so the current value is delivered as soon as
            // collection starts.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.user.collect { currentData ->
                    if (currentData != null) {
                        val binding = binding!!
                        // Роль
                        val hasRoles = currentData.roles != null
                        // The role view is shown whenever roles is non-null; its text is the
                        // second element of the first role pair.
                        binding.textViewRole.isVisible = hasRoles
                        binding.textViewRole.text = currentData.roles?.getOrNull(0)?.second
                        // Ник
                        binding.nameText.text = currentData.username
                        // Уровень и место в топе
                        val context = requireContext()
                        val pattern = R.string.user_level_and_top
                        val points = currentData.points
                        val level = points?.level ?: 0
                        val top = points?.top
                        // Null, empty and the literal string "null" all show the fallback text.
                        // For example, level 3 with top "15" formats the pattern with (3, "15"),
                        // and a missing points object gives level 0.
                        val topText = if (top == "null" || top.isNullOrEmpty()) "Не определён" else top
                        val text = context.getString(pattern, level, topText)
                        binding.levelText.text = text
                        // Дружба
                        val friendship = currentData.friendship
                        // Действия скрыты, если пользователь в игноре
                        binding.layoutAction.isVisible =
                            !(currentData.ignore?.hidesComments ?: false)
                        val actionButton = binding.actionButton
                        // В чужом профиле без данных о дружбе кнопка остаётся пустой
                        val hidden = !viewModel.isSelf && friendship == null
                        val title = if (hidden) null else getString(
                            when {
                                // Checks run in order, so followedBy wins over muted and muted
                                // wins over following. For example, followedBy=false, muted=true,
                                // following=true gives the cancel_request label.
                                friendship != null -> when {
                                    friendship.followedBy -> R.string.remove_from_friends
                                    friendship.muted -> R.string.cancel_request
                                    friendship.following -> R.string.accept_request
                                    else -> R.string.add_to_friends
                                }
                                // В своём профиле — редактирование
                                else -> R.string.edit2
                            }
                        )
                        actionButton.text = title
                        val icon = if (hidden) null else ContextCompat.getDrawable(
                            requireContext(),
                            when {
                                friendship != null -> when {
                                    // The icon is chosen by the same precedence as the title:
                                    // followedBy or muted gives the x-mark, otherwise following
                                    // picks check over plus.
                                    !friendship.followedBy && !friendship.muted ->
                                        if (friendship.following) R.drawable.ic_user_check
                                        else R.drawable.ic_user_plus
                                    else -> R.drawable.ic_user_xmark
                                }
                                else -> R.drawable.ic_gear
                            }
                        )
                        actionButton.icon = icon
                        // Цвет кнопки действия
                        val colorInt = requireContext().resolveThemeAttr(
                            if (friendship?.followedBy != true && friendship?.muted != true) {
                                if (friendship?.following == true) R.attr.green else R.attr.textColor
                            } else {
                                R.attr.red
                            }
                        )
                        /* Без отношений — обычная кнопка с обводкой */
                        val free = friendship?.following != true &&
                            friendship?.followedBy != true &&
                            friendship?.muted != true
                        // With no relation flag set, the button gets the light button fill and a
                        // 1dp stroke. Any relation gives a faint fill of the state color (alpha 21
                        // of 255) with no stroke.
                        actionButton.backgroundTintList = if (free) {
                            ColorStateList.valueOf(requireContext().resolveThemeAttr(R.attr.colorButtonLight))
                        } else {
                            ColorStateList.valueOf(colorInt).withAlpha(21)
                        }
                        actionButton.strokeWidth = if (free) dpToPxInt(1) else 0
                        actionButton.setTextColor(colorInt)
                        actionButton.iconTint = ColorStateList.valueOf(colorInt)
                        // Фон профиля
                        if (currentData.location != null) {
                            // The background and avatar are loaded only when a URL is present, so
                            // a null keeps whatever image is already in the view. Glide.with(this)
                            // ties each request to the fragment's lifecycle.
                            Glide.with(this@ProfileFragment)
                                .load(currentData.location)
                                .centerCrop()
                                .dontAnimate()
                                .into(binding.backgroundImage)
                        }
                        // Аватар
                        if (currentData.avatar != null) {
                            Glide.with(this@ProfileFragment)
                                .load(currentData.avatar)
                                .centerCrop()
                                .into(binding.coverImage)
                        }
                        // Both listeners are rebuilt on every emission so that they capture the
                        // latest user object, including one replaced by onEvent.
                        actionButton.setOnClickListener(ClickHandler(currentData, 8, this@ProfileFragment))
                        binding!!.optionsButton.setOnClickListener(
                            DelegateClickListener(
                                this@ProfileFragment,
                                8,
                                currentData
                            )
                        )
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            /* Статистика профиля */
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.stats.collect { currentStats ->
                    val stats = currentStats?.stats
                    // Nothing changes until both the stats object and its list are non-null, so
                    // the placeholders stay up until then.
                    if (currentStats != null && stats != null) {
                        val binding = binding!!
                        setContentVisible(false)
                        // The first three entries are (count, label) pairs in a fixed order:
                        // titles, content, then comments.
                        binding.textViewTitles.text = "${stats.getOrNull(0)?.first}"
                        binding.textViewContent.text = "${stats.getOrNull(1)?.first}"
                        binding.textViewComments.text = "${stats.getOrNull(2)?.first}"
                        binding.textViewTitlesLabel.text = stats.getOrNull(0)?.second
                        binding.textViewContentLabel.text = stats.getOrNull(1)?.second
                        binding.textViewCommentsLabel.text = stats.getOrNull(2)?.second
                        /* Жанры показываются, только если они есть */
                        val genres = currentStats.genres
                        // A null or empty genre list hides the genre title, card and bar strip
                        // together.
                        val visibility = genres?.isNotEmpty() == true
                        binding.textViewGenres.isVisible = visibility
                        binding.cardViewGenres.isVisible = visibility
                        binding.linearLayoutTagStats.isVisible = visibility
                        /* Названия жанров и количество */
                        val itemsLayout = binding.itemsLayout
                        // Rows are matched to genres by index. Rows past the end of the list are
                        // hidden, and children that are not LinearLayouts are skipped.
                        for (index in 0 until itemsLayout.childCount) {
                            val mostCommon = itemsLayout.getChildAt(index) as? LinearLayout
                            if (mostCommon != null) {
                                val genre = genres?.getOrNull(index)
                                // Лишние строки скрываются
                                if (genre == null) {
                                    mostCommon.isVisible = false
                                } else {
                                    val titleView = mostCommon.getChildAt(0) as? TextView
                                    titleView?.text = genre.second
                                    val contentView = mostCommon.getChildAt(1) as? TextView
                                    contentView?.text = genre.first.toString()
                                }
                            }
                        }
                        if (genres != null) {
                            // Posting runs the weight changes after the current layout pass. Each
                            // bar's weight is its genre's count, so counts 30 and 10 split the
                            // strip's spare space 3:1.
                            binding.genreStatsLayout.post {
                                // Ширина полос по количеству в жанре
                                genres.forEachIndexed { index, genre ->
                                    binding.genreStatsLayout.getChildAt(index)
                                        ?.updateLayoutParams<LinearLayout.LayoutParams> {
                                            weight = genre.first.toFloat()
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Uses the view's lifecycle. receiveAsFlow hands each element to only
        // one collector, so each change is forwarded once.
        viewLifecycleOwner.lifecycleScope.launch {
            /* Изменения игнора передаются дальше вместе с пользователем */
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.ignoreChannel.receiveAsFlow().collect { newIgnore ->
                    val activity = requireActivity()
                    val userDataNow = viewModel.user.value!!
                    // The ignore list reads a Triple of (_, user, ignore).
                    ScreenEvents.send(activity, "ignore_list", Triple(-1, userDataNow, newIgnore))
                }
            }
        }

        // Toasts are shown only while this collector is running; receiveAsFlow hands each toast to
        // one collector only.
        viewLifecycleOwner.lifecycleScope.launch {
            /* Показ уведомлений */
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.toastChannel.receiveAsFlow().collect { toastData ->
                    showFragmentToast(toastData)
                }
            }
        }

        // Пока статистика не загружена, показываются заглушки
        setContentVisible(true)
        listenProfileEvents()
    }

    /**
     * Ignore changes other screens send for this user under "profile_<id>" reach onEvent; the
     * router hands each result once, so this listens again.
     */
    private fun listenProfileEvents() {
        // The key contains this profile's userId, so results sent for other users do not reach
        // this screen. Listening again before calling onEvent keeps the listener in place even if
        // onEvent throws.
        findRouter().setResultListener("profile_${viewModel.userId}") { data ->
            listenProfileEvents()
            onEvent(data)
        }
    }

    /**
     * Maps a genre row index to its bar color. Index 0 and any index above 7 fall through to the
     * else value.
     */
    fun getBarColor(index: Int) = when (index) {
        1 -> -946074
        2 -> -668295
        3 -> -558684
        4 -> -9128501
        5 -> -8942613
        6 -> -11056240
        7 -> -8074380
        else -> -1677465
    }

    override fun onClick(view: View?) {
        // All section clicks are ignored until a user has been loaded.
        val user = viewModel.user.value ?: return
        when (view?.id) {
            R.id.button_bookmarks -> {
                // Tags include the user's id, so the same section for two different users is a
                // separate screen. Favourites uses a fixed tag, since it is reachable only from
                // one's own profile.
                val screenTag = "bookmarks_${user.id}"
                findRouter().navigateTo(FragmentScreen(screenTag, false, MultiActionHandler(10, user)))
            }

            R.id.button_comments -> {
                val screenTag = "user_comments_${user.id}"
                findRouter().navigateTo(FragmentScreen(screenTag, false, UserScreen(user, 1)))
            }

            R.id.button_friends -> {
                val screenTag = "friends_${user.id}"
                findRouter().navigateTo(FragmentScreen(screenTag, false, UserTabScreen(user, -1)))
            }

            R.id.button_collections -> {
                val screenTag = "user_collection_${user.id}"
                findRouter().navigateTo(FragmentScreen(screenTag, false, UserScreen(user, 0)))
            }

            R.id.button_favourites -> {
                val screenTag = "favourites"
                findRouter().navigateTo(FragmentScreen(screenTag, false, FragmentFactoryDispatcher(7)))
            }
        }
    }

    /* Заглушки загрузки для статистики */
    fun setContentVisible(visible: Boolean) {
        val binding = binding!!
        binding.textViewTitles.setLoadingState(visible, dpToPxInt(46), null, null)
        binding.textViewTitlesLabel.setLoadingState(visible, dpToPxInt(76), null, null)
        binding.textViewContent.setLoadingState(visible, dpToPxInt(46), null, null)
        binding.textViewContentLabel.setLoadingState(visible, dpToPxInt(76), null, null)
        binding.textViewComments.setLoadingState(visible, dpToPxInt(46), null, null)
        binding.textViewCommentsLabel.setLoadingState(visible, dpToPxInt(76), null, null)
        val itemsLayout = binding.itemsLayout
        // This loop stops at the first child that is not a LinearLayout, unlike the stats loop,
        // which skips such children and keeps going. It expects genreStatsLayout to have a child
        // for every row index.
        for (index in 0 until itemsLayout.childCount) {
            /* Обработка останавливается на первой вьюхе не LinearLayout */
            val mostCommon = itemsLayout.getChildAt(index) as? LinearLayout ?: break
            /* Легенда */
            val legend = mostCommon.getChildAt(0) as TextView
            // In the loading state the legend shows a 56dp placeholder tinted with that row's bar
            // color.
            legend.setLoadingState(
                visible,
                dpToPxInt(56),
                getBarColor(index),
                R.drawable.bg_rounded_item_6
            )
            /* Число */
            (mostCommon.getChildAt(1) as TextView).setLoadingState(
                visible,
                dpToPxInt(26),
                null,
                null
            )
            /* Цветная полоса */
            val leaderboards = binding.genreStatsLayout.getChildAt(index)
            // A placeholder fill is used while loading, and the row's real bar color once content
            // is shown.
            leaderboards.backgroundTintList = ColorStateList.valueOf(
                if (visible) requireContext().resolveThemeAttr(R.attr.colorBackgroundFill3)
                else getBarColor(index)
            )
        }
    }

    /* Переключение индикаторов загрузки профиля */
    private fun setLoading(value: Boolean) {
        // When loading ends, the swipe spinner and the swipe flag are both cleared, so the next
        // load that was not started by a swipe uses the full-screen progress bar again.
        if (!value) {
            binding!!.swipeRefreshLayout.isRefreshing = false
            loading = false
        }
        // value=true with loading=false hides the content behind the progress bar. value=true with
        // loading=true keeps the content and the swipe spinner. value=false shows the content.
        binding!!.swipeRefreshLayout.isVisible = !(value && !loading)
        binding!!.progressBar.isVisible = value && !loading
    }

    /* Индикатор загрузки на кнопке действия */
    private fun setStatusLoading(status: Boolean) {
        val binding = binding!!
        binding.progressBarAction.isVisible = status
        /* Пока идёт обработка, текст и иконка убираются */
        if (status) {
            binding.actionButton.apply {
                text = null
                icon = null
            }
        }
    }

    override fun onEvent(any: Any) {
        // Only an Ignore is accepted here; any other payload throws ClassCastException.
        val ignore = any as Ignore
        // The new ignore is set on a copy of the current user, so the state flow emits. A null
        // user stays null.
        viewModel.user.update { oldData ->
            oldData?.duplicate()?.apply {
                this.ignore = ignore
            }
        }
    }

    fun refresh() {
        // Reloads through the view model; the results reach the screen through the same flows
        // collected in onViewCreated.
        viewModel.load()
    }

    override fun onSourceChanged(source: SourceType?) {
        // A source change reloads the profile, and the source argument itself is not used.
        refresh()
    }

    fun onReselected() {}

    fun shouldShowBack() = true

    override fun onBackPressed(): Boolean {
        // Back always leaves through the router and reports that it was handled by returning true.
        findRouter().exit()
        return true
    }

    override fun onEventReceived(eventType: Int, any: Any) {}

    companion object {
        /** The profile of [user]; the view model reads it from the "user" argument. */
        @JvmStatic
        fun newInstance(user: LibUser) = ProfileFragment().apply {
            // The user goes into the fragment's arguments as a Parcelable, which are kept when the
            // fragment is recreated.
            arguments = Bundle().apply { putParcelable("user", user) }
        }
    }
}

/** The user's comments. */
internal fun LibUserExtended.openNoteScreen() = FragmentScreen("user_comments_$id", false, UserScreen(this, 1))

/** The user's collections. */
internal fun LibUserExtended.openCommentsScreen() = FragmentScreen("user_collection_$id", false, UserScreen(this, 0))

/** Editing one's own profile. */
internal fun LibUserExtended.openSettingsScreen() = FragmentScreen("edit_information", false) { EditInformationFragment() }
