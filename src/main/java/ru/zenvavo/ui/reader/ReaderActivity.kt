/*
 * Runs the reader screen. It connects the view model's preferences, loading state, network state
 * and download events to the app bar, the bottom bar and the reader fragments. User actions become
 * navigation commands on a Cicerone router, whose navigator is attached from onResumeFragments
 * until onPause. Connectivity is read once at creation, then kept current by a network callback;
 * that callback and the download listener stay registered until releaseReader. Every exit path
 * puts a result intent with a "type" extra. The inner CommentCallbacks sends comment actions to
 * per-page delegates of progressTracker, and IntentBuilder builds the intent that opens this
 * activity.
 */
package ru.zenvavo.ui.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.hilt.StatusModel
import com.github.terrakok.cicerone.Cicerone
import ui.util.BackHandler
import app.ui.ScrollableScreen
import app.client.AppManager
import app.chapters.ChapterItem
import app.reader.DownloadProgressUpdater
import app.reader.DownloadStateUpdater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.terrakok.cicerone.androidx.FragmentScreen
import commentmodel.CommentsPage
import screens.Screens
import app.comments2.CommentsFragment
import commentslist.CommentsListener
import reader.comments.ClickListener
import databinding.ActivityReaderBinding
import app.ui3.createBalloon
import app.ui3.showAuthRequired
import app.ui3.showCommentsSettings
import app.ui3.showConfirmDialog
import app.download.DownloadListener
import app.download.DownloadState
import branch.DownloadObject
import branch.LocalChapterBranch
import faq.FaqBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.hilt.FragmentNavigator
import app.hilt.StatusProvider
import app.ui.sheet.PaginationSheetDialog
import app.permission.PermissionRequester
import app.prefs.BooleanPreference
import app.reader.BaseReaderActivity
import app.reader.ReaderChaptersFragment
import app.reader.ReaderViewModel
import app.reader.ChapterFlagResultHandler
import app.reader.ChapterStatusResultHandler
import app.reader.ReaderActionClickListener
import kotlin.jvm.internal.Ref
import ui.reader.BaseReader
import ui.reader.ChapterCallback
import ui.reader.ReaderHost
import app.report.ReportDialog
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import app.profile.ProfileFragment
import app.ui.reader.ReaderSettingsSheet
import ru.zenvavo.ui.team.TeamFragment
import ru.mangalib.lite.R
import app.download3.MangaDownloadTask
import app.download3.DownloadTask
import app.util.StringUtils
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.ViewEffects

/**
 * Implements many host interfaces so its fragments, sheets and bars can call back into it; the
 * companion gives it to fragments as a ReaderSettingsListener.
 */
class ReaderActivity : BaseReaderActivity<ActivityReaderBinding>(), OnApplyWindowInsetsListener, DownloadListener,
    PaginationSheetDialog.OnPageSelectedListener, StatusProvider, ChapterCallback, BackHandler,
    ReaderHost, ReaderSettingsListener {

    /** Ресурсы читалки уже освобождены перед завершением активности. */
    private var finishing = false

    /**
     * Set in onCreate and registered as a lifecycle observer there, so it is null before onCreate
     * runs.
     */
    var permissionLauncher: PermissionRequester? = null
    /**
     * Recomputed by updateBars: it is true whenever barsEnabled is not true, including when
     * barsEnabled is still null.
     */
    var hideBars = false

    /** Обратный вызов при показе и скрытии нижней панели чтения */
    var barsVisibilityListener: ((Boolean) -> Unit)? = null

    /**
     * Scoped to the activity, so the same instance outlives configuration changes and is shared
     * with the fragments that ask the activity for it.
     */
    val viewModel: ReaderViewModel by viewModels()

    /**
     * Serves as the Cicerone router. Every navigateTo and setResultListener call in this class
     * goes through it, and getStatus exposes it to other components.
     */
    private val callbackRegistry = StatusModel()
    /**
     * Holds the navigator only between onResumeFragments and onPause. Cicerone keeps commands sent
     * while no navigator is attached and applies them once one is set.
     */
    private val navigatorHolder = Cicerone.create(callbackRegistry).getNavigatorHolder()
    /**
     * Applies router commands to R.id.fragmentContainerView.
     */
    val fragmentRequests: FragmentNavigator =
        object : FragmentNavigator(this, R.id.fragmentContainerView) {
            override fun onNewFragment(fragment: Fragment) {
                // Each new fragment shows the app bar with an animation. It keeps the bottom-bar
                // buttons in their current state by passing that state back in.
                setBarsVisible(true, binding.bottomBar.isButtonsVisible(), true)
            }
        }

    override fun getStatus(): StatusModel = callbackRegistry

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached here, after the fragments have resumed, so that router commands run fragment
        // transactions only while the state can still be changed.
        navigatorHolder.setNavigator(fragmentRequests)
    }

    /** Подготавливает экран к выходу/завершению */
    private fun releaseAndFinish() {
        // Released before the flag is set and before finishing, so onDestroy sees finishing and
        // does not release a second time.
        releaseReader()
        finishing = true
        // Calls the base finish and bypasses this class's finish override, so the result set by
        // the caller is not replaced by the one from buildReaderIntent.
        super.finish()
    }

    /** Отписывается от сети и загрузок и очищает состояние читалки. */
    private fun releaseReader() {
        try {
            // Unregistering a callback that is not registered throws; the exception is caught so
            // that the rest of the release still runs.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After this, download events no longer reach onProgress or onResult.
        viewModel.downloadManager.removeListener(this)
        val viewModel = viewModel
        // Runs before the pages are dropped below, while the chapter loader still holds them.
        viewModel.restoreReadingPosition()
        // The chapter loader drops its pages and the page loader its running page jobs.
        viewModel.chapterLoader.pages.value = null
        viewModel.chapterLoader.loadedChapterIds.clear()
        val cache = viewModel.pageLoader.tasks
        // The lock is on the same map object that other code synchronizes on, so clearing cannot
        // interleave with access under that lock.
        synchronized(cache) {
            cache.clear()
        }
    }

    /**
     * The key of the "reader_theme" int preference, which defaults to 1. themeKey falls back to
     * the base key when this is null.
     */
    private val themeValue by lazy {
        viewModel.flowPreferences.store.intPref(1, "reader_theme").key
    }
    /**
     * Read once, lazily, so this instance does not see later changes to the preference; a
     * recreated activity reads it again.
     */
    private val themeSetting: Int by lazy {
        viewModel.flowPreferences.store.intPref(1, "reader_theme").get()
    }
    override val themeMode: Int get() = themeSetting
    override val themeKey: String get() = themeValue ?: super.themeKey

    /**
     * Передаёт команду «назад» текущему фрагменту читалки.
     */
    override fun dispatchBack() {
        // Acts only when the primary navigation fragment is a reader; with a chapters or comments
        // screen on top, nothing happens.
        val fragment = supportFragmentManager.primaryNavigationFragment
        if (fragment is BaseReader<*>) {
            fragment.onBeforeRender()
        }
    }

    /**
     * Выполняет действие над главой в фоне, если пользователь авторизован.
     */
    override fun likeChapter(branchId: Long, b: MutableLiveData<Boolean>, a: () -> Unit) {
        // Nothing happens for a guest. a() runs in the same coroutine on Dispatchers.Default,
        // only when likeChapter fails, on the main thread: it restores the shown like.
        val viewModel = viewModel
        if (viewModel.authManager.hasToken()) {
            // b is the loading flag that launchLoading drives while the block runs on
            // Dispatchers.Default.
            viewModel.launchLoading(b, Dispatchers.Default) {
                runCatching { viewModel.likeChapter(branchId) }.onSuccess { return@launchLoading }
                withContext(Dispatchers.Main) { a() }
            }
        }
    }

    /**
     * Передаёт команду «вперёд» текущему фрагменту читалки.
     */
    override fun dispatchForward() {
        val fragment = supportFragmentManager.primaryNavigationFragment
        if (fragment is BaseReader<*>) {
            fragment.onAfterRender()
        }
    }

    /**
     * Открывает команду
     */
    override fun onTeamClick(team: Team) {
        callbackRegistry.navigateTo(
            FragmentScreen("team_" + team.id, false) { TeamFragment.newInstance(team) }
        )
    }

    /**
     * Переходит к предыдущей главе.
     */
    override fun openChapter() {
        // Finds the index of the current chapter in the list. The method returns when the list is
        // null, and indexOfFirst gives -1 when no chapter matches.
        val currentIndex = viewModel.getChapters()?.indexOfFirst {
            it.id == viewModel.currentChapter?.id
        } ?: return
        // Only an index above 0 has a previous chapter. For example, index 3 opens the chapter at
        // index 2, while index 0 or -1 does nothing.
        if (currentIndex > 0) {
            viewModel.getChapters()?.getOrNull(currentIndex - 1)
                ?.let { prevChap -> viewModel.openChapter(prevChap, null, false) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before anything below reads binding.
        setBindingView(ActivityReaderBinding.inflate(layoutInflater))
        val requester = PermissionRequester(activityResultRegistry, this, "storage_permissions_denied")
        permissionLauncher = requester
        // As an observer, the requester follows the activity lifecycle; the string is the key
        // passed to it along with the activity's result registry.
        lifecycle.addObserver(requester)
        // Balanced by removeListener in releaseReader.
        viewModel.downloadManager.addListener(this)

        // Начальное состояние сети до первого вызова колбэка
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Null when there is no connectivity service or no active network, and that case counts as
        // disconnected.
        val capabilities = manager?.let { cm ->
            cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        }
        // Connected means the active network has Wi-Fi, cellular, Ethernet or Bluetooth transport;
        // any other transport counts as disconnected.
        val isConnected = capabilities != null && (
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            )
        // Posted before the callback is registered, so a value the callback posts afterwards
        // replaces this one.
        viewModel.isNetworkAvailable.postValue(isConnected)
        // From Android N on, the callback follows the system default network. Before N it follows
        // any network with the internet capability, and each onLost then posts false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        }

        // Insets are handled by onApplyWindowInsets, which also consumes the system-bar part of
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setSupportActionBar(binding.appBar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow is tinted with the theme's text color, read from R.attr.textColor.
        supportActionBar?.let { actionBar ->
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_home_up_indicator)
            drawable?.setTint(ThemeUtils.resolveThemeAttr(this, R.attr.textColor))
            actionBar.setHomeAsUpIndicator(drawable)
        }

        // Реагирует только на изменения настройки, а не на её начальное значение
        val hidePageNumber = hidePageNumberPreference()
        // A shared mutable box holding the last value seen, so the routine can compare each
        // emission against it and skip an unchanged value.
        val lastHidePageNumber = Ref.ObjectRef<Boolean>().apply { element = hidePageNumber.get() }
        lifecycleScope.launch {
            // Collects while the lifecycle is at least CREATED.
            BottomBarObserveRoutine(this@ReaderActivity, Lifecycle.State.CREATED, hidePageNumber.asFlow(), lastHidePageNumber, this@ReaderActivity).run()
        }
        lifecycleScope.launch {
            // Collects only while the lifecycle is at least STARTED, so reader-mode changes are
            // applied only while the screen is visible.
            ReaderModeObserveRoutine(
                this@ReaderActivity, Lifecycle.State.STARTED, viewModel.flowPreferences.getReaderMode().asFlow(), this@ReaderActivity
            ).run()
        }
        // Preference "reader_use_local", which defaults to true; like the page-number preference,
        // its current value is stored as the last value seen.
        val useLocal = viewModel.flowPreferences.store.booleanPref("reader_use_local", true)
        val lastUseLocal = Ref.ObjectRef<Boolean>().apply { element = useLocal.get() }
        lifecycleScope.launch {
            // The loaded pages are dropped and the chapter is opened again from the newly chosen source.
            ChapterObserveRoutine(this@ReaderActivity, Lifecycle.State.CREATED, useLocal.asFlow(), lastUseLocal, this@ReaderActivity).run()
        }
        // The handler receives every isLoading value, including the first one.
        val loadingHandler = LoadingHandler(this)
        viewModel.isLoading.observe(this) { isLoading ->
            loadingHandler(isLoading)
        }
        val uiStateHandler = UiStateHandler(this)
        viewModel.uiState.observe(this) { state ->
            uiStateHandler(state)
        }
        // updateBars(false, false) passes the current app-bar and button visibility back
        // unchanged, so setBarsVisible changes nothing and only hideBars is refreshed.
        viewModel.barsEnabled.observe(this) {
            updateBars(false, false)
        }
        lifecycleScope.launch {
            // Shows the view model's events as toasts while the lifecycle is at least CREATED.
            ToastObserveRoutine(this@ReaderActivity, Lifecycle.State.CREATED, viewModel.events, this@ReaderActivity).run()
        }
        binding.root.post {
            // Posted so that it runs after the root is attached, which triggers
            // onApplyWindowInsets again with real insets.
            ViewCompat.requestApplyInsets(binding.root)
        }

        val binding = binding
        val appBar = binding.appBar
        val appBarViews = appBar.binding
        // The title shows the media name, and the info line starts empty.
        appBarViews.textViewTitle.text = viewModel.media.name
        appBarViews.textViewInfo.text = null
        appBar.infoView.setOnLongClickListener {
            StringUtils.copyToClipboard(viewModel.media.name)
            true
        }
        appBar.infoView.setOnClickListener(ReaderActionClickListener(this, 0))
        appBar.reportButton.setOnClickListener {
            // With no effective branch id, the report button does nothing.
            val chapterId = viewModel.getEffectiveBranchId() ?: return@setOnClickListener
            ReportDialog.newInstance("chapter", chapterId, "chapters")
                .show(supportFragmentManager, "ReportDialog")
        }
        appBar.optionsButton.setOnClickListener { openOptionsMenu() }

        val bottomBar = binding.bottomBar
        // Bookmarks are offered only to signed-in users reading from the server, not a local copy.
        bottomBar.bookmarkButton.visibility =
            if (viewModel.authManager.hasToken() && !viewModel.isLocal) View.VISIBLE else View.GONE
        // isMediaControllerHidden is created at construction, so it is usable here even though it
        // is declared further down; the same LiveData is handed to toggleBookmark.
        isMediaControllerHidden.observe(this) { bottomBar.bookmarkButton.isSelected = it }
        bottomBar.chaptersButton.setOnClickListener {
            // The key "chapters" matches the tag that onProgress and onResult look up.
            callbackRegistry.navigateTo(FragmentScreen("chapters", false) { ReaderChaptersFragment() })
        }
        bottomBar.bookmarkButton.setOnClickListener {
            viewModel.toggleBookmark(isMediaControllerHidden)
        }
        bottomBar.settingsButton.setOnClickListener {
            ReaderSettingsSheet().show(supportFragmentManager, "ReaderSettingsSheet")
        }
        bottomBar.commentsButton.setOnClickListener { openComments(null, null) }
        bottomBar.textViewPage.setOnClickListener {
            pageSheet().show(supportFragmentManager, "PaginationSheetDialog")
        }
        bottomBar.onShow = {
            // Однократная подсказка о настройках читалки
            if (this.binding.bottomBar.isButtonsVisible() &&
                viewModel.flowPreferences.store.intPref(0, "guide_reader_settings").get() <= 0
            ) {
                val text = getString(R.string.guide_reader_settings)
                // The balloon width is 230 and it sits 5 dp above the settings button.
                createBalloon(text, 230, this, GuideBalloonStyle)
                    .showAlignTop(bottomBar.settingsButton, yOff = -ViewEffects.dpToPxInt(5))
                // Storing 1 makes the check above fail on every later show, so the hint appears
                // only once per stored value.
                viewModel.flowPreferences.store.intPref(0, "guide_reader_settings").set(1)
            }
            barsVisibilityListener?.invoke(true)
        }
        bottomBar.onHide = {
            barsVisibilityListener?.invoke(false)
        }
        // Page changes from the bottom bar go through the same checks as the page picker.
        bottomBar.onPageChanged = { page ->
            onPageSelected(page)
        }
        // The loading animation is cached on disk with every Glide strategy.
        Glide.with(this)
            .asDrawable()
            .load(R.drawable.loading_reader)
            .centerInside()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.imageViewLoading)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Insets are taken even when the system bars are hidden, so padding does not jump when the
        // bars show or hide.
        val finalInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())

        /* Устанавливает отступы инсетов для полноэкранного режима */
        binding.fragmentContainerView.updatePadding(top = finalInsets.top)
        val primaryFragment = supportFragmentManager.primaryNavigationFragment
        if (primaryFragment is ScrollableScreen) {
            val rv = primaryFragment.recyclerView
            // Padding is added only while the list has none. Example: an app-bar height of 140 px
            // and a top inset of 63 px give 203 px once; later inset passes leave it alone.
            if (rv.paddingTop <= 0) {
                rv.updatePadding(
                    top = resources.getDimension(R.dimen.reader_appbar_height).toInt() + finalInsets.top
                )
            }
        }

        binding.appBar.updatePadding(top = finalInsets.top)

        // Returns the insets with the system bars zeroed, so child views do not apply them a
        // second time.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE)
            .build()
    }

    /** Запускает обновление, если предыдущее ещё не выполняется. */
    fun launchUnlessRunning(onComplete: () -> Unit) {
        val viewModel = viewModel
        val runningJob = viewModel.loadJob
        // While a refresh is active, the call returns at once and this onComplete is never
        // invoked.
        if (runningJob != null && runningJob.isActive) return
        // The job is stored so later calls can see that it is running; the chapters are refreshed
        // on Dispatchers.IO.
        viewModel.loadJob = viewModel.launchInViewModelScope(Dispatchers.IO) {
            viewModel.refreshChapters(onComplete)
        }
    }

    override fun onProgress(branchId: Long, task: LocalChapterBranch) {
        // Progress is ignored unless the screen is at least STARTED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            return

        // The id passed in is compared with the media id, so progress for other titles is dropped.
        if (branchId != viewModel.media.id)
            return

        supportFragmentManager.findFragmentByTag("chapters")
            ?.let { it as? ReaderChaptersFragment }
            ?.let { chaptersFragment ->
                val index = chaptersFragment.findItemPosition(task)
                // Runs in the fragment's view lifecycle scope, so the update is cancelled when
                // that view is destroyed.
                chaptersFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    DownloadProgressUpdater(chaptersFragment, index, task).invoke()
                }
            }
    }

    override fun onHeader(task: DownloadTask) {
    }

    /**
     * Uses the same STARTED and media-id guards as onProgress; only LocalChapterBranch results are
     * handled.
     */
    override fun onResult(branchId: Long, any: DownloadObject<*>) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            return

        if (branchId != viewModel.media.id) return

        if (any is LocalChapterBranch) {

            // A finished download marks the chapter local, and also the matching branch when the
            // result carries one.
            if (any.state == DownloadState.FINISHED) {
                viewModel.getChapters()
                    ?.let { chapters ->
                        val chapter = chapters.first { it.id == any.chapter.id }
                        val downloadBranch = any.branch
                        if (downloadBranch != null) {

                            chapter.branches?.firstOrNull {
                                it.id == downloadBranch.id
                            }?.local = true
                        }

                        chapter.local = true
                    }
            }

            // Finds the list item for this download and stores its state there. first throws when
            // no item matches.
            viewModel.pagesState.value.let { items ->
                val entry = items.first { item ->
                    if (any.branch != null) {
                        // With a branch selected (index not -1), rows are chapter entries carrying
                        // a branch; otherwise each branch has its own BranchEntry row.
                        if (viewModel.selectedBranchIndex != -1) {
                            item is ChapterItem.ChapterEntry &&
                                any.equalIds(item.chapter!!.id, item.branch?.branchId)
                        } else {
                            item is ChapterItem.BranchEntry &&
                                any.equalIds(item.chapter.id, item.branch.branchId)
                        }
                    } else {
                        // Without a branch, a result matches a chapter entry compared against a
                        // null branch id.
                        item is ChapterItem.ChapterEntry && any.equalIds(item.chapter!!.id, null)
                    }
                }
                if (entry is ChapterItem.BaseItem) entry.downloadStatus = any.state
            }

            supportFragmentManager.findFragmentByTag("chapters")
                ?.let { it as? ReaderChaptersFragment }
                ?.let { chaptersFragment ->
                    val index = chaptersFragment.findItemPosition(any)
                    if (any.state == DownloadState.FINISHED) {

                        // The same local marking is applied to the chapter list held by the
                        // chapters screen's own view model.
                        chaptersFragment.viewModel.getChapters()
                            ?.let { chapters ->
                                val chapter = chapters.first { it.id == any.chapter.id }
                                val downloadBranch = any.branch
                                if (downloadBranch != null) {

                                    chapter.branches?.firstOrNull {
                                        it.id == downloadBranch.id
                                    }?.local = true
                                }

                                chapter.local = true
                            }
                    }

                    chaptersFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        DownloadStateUpdater(chaptersFragment, index, any).invoke()
                    }
                }
        }
    }

    /**
     * Lazy, so the service is looked up on first use by onCreate or releaseReader.
     */
    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * The callbacks arrive off the main thread, so they update the value with postValue.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            viewModel.isNetworkAvailable.postValue(true)
        }

        override fun onLost(network: Network) {
            viewModel.isNetworkAvailable.postValue(false)
        }
    }

    override fun onDestroy() {
        // Skips the release when releaseAndFinish has already done it, then resets the flag.
        if (!finishing) {
            releaseReader()
        }
        finishing = false
        super.onDestroy()
    }

    /**
     * Переключает страницу в текущем фрагменте читалки.
     */
    override fun onPageSelected(page: Int) {
        // Выполняет смену страницы на текущем экране с проверкой индекса
        val state = viewModel.uiState.value ?: return
        // Selecting the page already shown does nothing. Example: asking for page 5 while page 5
        // is displayed returns here.
        if (state.currentPage == page) return
        val currentFragment = supportFragmentManager.primaryNavigationFragment
        val branchId = viewModel.getEffectiveBranchId()
        if (currentFragment is BaseReader<*> && branchId != null) {
            // A result of -1 means the reader has no such page, and the page state is left as it
            // was.
            val success = currentFragment.findPageIndex(page, branchId)
            if (success != -1) viewModel.setPage(page)
        }
    }

    /**
     * A single instance that the reader's fragments share for all comment actions.
     */
    val commentCallbacks = CommentCallbacks()

    override fun onPause() {
        // Detached first, so no router command runs while the activity is paused.
        navigatorHolder.removeNavigator()
        // The reading position and history are saved on every pause, not only when the screen is
        // closed.
        viewModel.restoreReadingPosition()
        viewModel.saveHistory()

        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Does not load when the activity was already destroyed during creation; otherwise it
        // loads the current chapter if there is one.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        viewModel.currentChapter?.let { viewModel.load(it) }
    }

    /* Получает текущие настройки отображения номера страницы. */
    fun hidePageNumberPreference(): BooleanPreference {
        // Preference "reader_hide_page_number", which defaults to true.
        return viewModel.flowPreferences.store.booleanPref("reader_hide_page_number", true)
    }

    /** The page picker, at the page shown, among the chapter's pages. */
    private fun pageSheet() = PaginationSheetDialog().apply {
        // With no UI state yet, the picker gets 0 for both the total and the current page.
        val state = viewModel.uiState.value
        arguments = Bundle().apply {
            putInt("totalPage", state?.totalPages ?: 0)
            putInt("currentPage", state?.currentPage ?: 0)
        }
    }

    /** A page's menu (a long press on it): share the page image (0) or save it to the pictures (1). */
    fun showPageMenu(page: manga.MangaPage, uri: android.net.Uri) {
        // The detector's own long press and GestureDetector's may both fire: one menu.
        if (supportFragmentManager.findFragmentByTag("PageMenu") != null) return
        val items = arrayListOf<ru.zenvavo.ui.widgets.controls.MenuItem?>(
            ru.zenvavo.ui.widgets.controls.MenuItem(getString(R.string.share)),
            ru.zenvavo.ui.widgets.controls.MenuItem(getString(R.string.save)),
        )
        // showNow commits at once, so a second long press finds the "PageMenu" tag and returns.
        app.ui.sheet.MenuSheetDialog.newInstance(items, listener = app.ui.handlers.ChapterExportHandler(page to uri, this))
            .showNow(supportFragmentManager, "PageMenu")
    }

    /** Открывает комментарии к текущей главе. */
    fun openComments(page: Int?, commentId: Long?) {
        val sourceId = viewModel.media.source
        // Throws when there is no effective branch id.
        val chapterId = viewModel.getEffectiveBranchId()!!
        // Opens page 1 when no page is given.
        val commentsPage = page ?: 1
        // Restricted for a user level of 3 or more. Level 2 or a missing level gives false.
        val isRestricted = viewModel.userLevel?.let { it >= 3 } ?: false
        callbackRegistry.navigateTo(
            FragmentScreen("comments", false) {
                CommentsFragment.newInstance(sourceId, "chapter", chapterId, commentId, commentsPage, isRestricted)
            }
        )
    }

    /**
     * updateSettingBar defaults to the app-bar state; animate defaults to false.
     */
    fun setBarsVisible(
        visible: Boolean,
        updateSettingBar: Boolean = visible,
        animate: Boolean = false
    ) {
        val binding = binding
        // The window flags used while the bars are hidden, taken from the base activity.
        val normalUiVisibility = flags
        val b = binding.appBar
        val c = binding.bottomBar
        // The animate branch applies both bars without checking them; the other branch changes
        // only a bar whose state differs.
        if (animate) {
            b.setVisibleAnimated(visible, false)
            c.setBarsVisible(visible, hidePageNumberPreference().get(), false)
            if (visible) {
                // Visible bars use stable fullscreen layout, so content stays behind the status
                // bar without jumping.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = normalUiVisibility
            }
        } else {
            // Reads as (app bar visible) != visible, so the app bar and the window flags change
            // only when they differ from the request.
            if (b.visibility == View.VISIBLE != visible) {
                b.setVisibleAnimated(visible, true)

                if (visible)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                else
                    window.decorView.systemUiVisibility = normalUiVisibility
            }

            // The bottom-bar buttons follow updateSettingBar on their own, apart from the app bar.
            if (c.isButtonsVisible() != updateSettingBar) {
                c.setBarsVisible(updateSettingBar, hidePageNumberPreference().get(), true)
            }
        }
    }

    override fun onSpeed(task: MangaDownloadTask, speed: Float) {
    }

    override fun onStateChanged(task: DownloadTask, newState: DownloadState) {
    }

    override fun onComplete() {
    }

    fun updateBars(isReaderOpen: Boolean, isNoChapters: Boolean) {
        val binding = binding
        // hideBars is set first, from barsEnabled, before any visibility is computed.
        hideBars = viewModel.barsEnabled.value != true
        var updateSettingBar = binding.bottomBar.isButtonsVisible()
        val b = binding.appBar
        if (isNoChapters) {
            // With no chapters, the buttons flip when the reader is not open, or when the app bar
            // and the buttons are in the same state.
            val isSettingsOpen = !isReaderOpen || (b.visibility == View.VISIBLE) == updateSettingBar
            if (isSettingsOpen) updateSettingBar = !updateSettingBar
        }
        // When the reader is open, the app bar toggles; otherwise it keeps its state. Example:
        // open, app bar and buttons visible, chapters present gives setBarsVisible(false, true).
        setBarsVisible(
            if (isReaderOpen) b.visibility != View.VISIBLE else b.visibility == View.VISIBLE,
            updateSettingBar
        )
    }

    /**
     * The result carries type 5; super.finish bypasses the override, so buildReaderIntent does not
     * replace it.
     */
    override fun finishWithDownload() {
        // Finish with "download" parameter
        ((Intent().apply {
            putExtra("type", 5)
        }))
            .also { setResult(Activity.RESULT_OK, it) }
        super.finish()
    }

    /* Возвращает к странице тайтла */
    override fun goToBack() {
        // Finish with preview parameter
        (((viewModel.buildReaderIntent(intent)
            ?: Intent()).apply {
            putExtra("type", 1)
            putExtra("preview", viewModel.media)
        }))
            .also { setResult(Activity.RESULT_OK, it) }
        super.finish()
    }

    /**
     * A result is set only when buildReaderIntent returns one; otherwise any earlier result stays.
     */
    override fun finish() {
        val intentData = viewModel.buildReaderIntent(intent)
        if (intentData != null) {
            setResult(Activity.RESULT_OK, intentData)
        }
        super.finish()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The view model writes its own state into outState after the base class has saved.
        viewModel.onSaveState(outState)
    }

    companion object ReaderFinder {

        /**
         * Возвращает активность читалки, в которой находится фрагмент.
         */
        fun findReaderHost(fragment: Fragment): ReaderSettingsListener? {
            // This returns null when the host activity is not a ReaderSettingsListener.
            // requireActivity throws when the fragment is detached.
            return (fragment.requireActivity() as? ReaderSettingsListener)
        }

        /** The host that opens the reader for a built intent (see ReaderSettingsListener.launch). */
        fun findLauncher(fragment: Fragment): ReaderSettingsListener? = findReaderHost(fragment)

        /**
         * Same as findReaderHost.
         */
        fun find(fragment: Fragment): ReaderSettingsListener? = findReaderHost(fragment)
    }

    override fun onSettingsChanged(b: IntentBuilder) {
        // A guest opening media from a source that isHentaiOrSlashId accepts gets the auth prompt,
        // and nothing opens.
        if (!viewModel.authManager.hasToken()) {
            val media = b.media
            if (SourceType.isHentaiOrSlashId(media.source)) {
                supportFragmentManager.showAuthRequired()
                return
            }
        }

        // When isMediaAllowed returns true, a type-2 toast is shown and nothing opens.
        if (AppManager.AppUtils.isMediaAllowed(b.media)) {
            ToastUtils.showActivityToast(
                this,
                Toast(2, getString(R.string.censored_not_available))
            )
            return
        }

        // Finish with "reader" parameter
        (((viewModel.buildReaderIntent(intent)
            ?: Intent()).apply {

            // Type 1 with the new reader intent under "readerIntent", on top of the current reader
            // result.
            putExtra("type", 1)
            putExtra("readerIntent", b.intent)
        }))
            .also { setResult(Activity.RESULT_OK, it) }

        // Releases before finishing and bypasses the finish override, so this result is kept.
        releaseAndFinish()
    }

    /** A screen opened over the reader (chapters, comments) is closed first. */
    override fun handleBack(): Boolean {
        // Any back-stack entry is popped and the back press is consumed; false leaves the press to
        // the caller.
        if (supportFragmentManager.backStackEntryCount > 0) {
            fragmentRequests.popOrFinish()
            return true
        }
        return false
    }

    /**
     * Shows the auth prompt as a side effect when the user is a guest.
     */
    override fun isAuthorized(): Boolean {
        if (!viewModel.authManager.hasToken()) {
            supportFragmentManager.showAuthRequired()
            return false
        }
        return true
    }

    /**
     * Drives the bookmark button's selected state; toggleBookmark updates it.
     */
    private val isMediaControllerHidden =
        MutableLiveData(false)

    /**
     * The reader's comment callbacks: the comments screen's (CommentsListener) and those of the
     * comment rows under the pages (ClickListener). Threads are the comments manager's models,
     * keyed by the page's thread id.
     */
    inner class CommentCallbacks : CommentsListener, ClickListener {

        // A page with no delegate ignores the new comment.
        override fun onCommentAdded(pageId: Long, comment: Comment) {
            viewModel.progressTracker.getDelegate(pageId)?.addComment(comment)
        }

        override fun onVote(
            pageId: Long,
            commentId: Long,
            vote: Int,
            loading: MutableLiveData<Boolean>,
            onCancel: () -> Unit,
            onResult: (VoteData) -> Unit
        ) {
            // A guest gets the auth prompt, and onCancel lets the caller undo the vote it shows.
            if (!viewModel.authManager.hasToken()) {
                supportFragmentManager.showAuthRequired()
                onCancel()
                return
            }
            viewModel.progressTracker.getDelegate(pageId)
                ?.voteComment(commentId, vote, viewModel.media.source, loading, onCancel, onResult)
        }

        // Requires a token, a comments page for pageId and a current chapter; the last is asserted
        // non-null.
        override fun onReply(pageId: Long, comment: Comment?) {
            if (!viewModel.authManager.hasToken()) {
                supportFragmentManager.showAuthRequired()
                return
            }
            val page = findPage(pageId) ?: return
            val chapter = viewModel.currentChapter!!
            // The key depends on the chapter id. The result listener is registered before
            // navigating, so the form's result reaches ChapterStatusResultHandler.
            val key = "comment_form_" + chapter.id
            val router = callbackRegistry
            router.setResultListener(key, ChapterStatusResultHandler(this@ReaderActivity, pageId))
            val sourceId = viewModel.media.source
            val chapterId = viewModel.getEffectiveBranchId()!!
            router.navigateTo(Screens.commentForm(key, sourceId, "chapter", chapterId, comment, page.page))
        }

        override fun onEdit(pageId: Long, comment: Comment) {
            val page = findPage(pageId) ?: return
            // The key depends on the comment id, and the form opens in edit mode; the result goes
            // to ChapterFlagResultHandler.
            val key = "comment_form_" + comment.id
            callbackRegistry.setResultListener(key, ChapterFlagResultHandler(this@ReaderActivity, pageId))
            val sourceId = viewModel.media.source
            val chapterId = viewModel.getEffectiveBranchId()!!
            val commentsPage = page.page
            // The comment form screen in edit mode, tagged "comment_form_$key".
            callbackRegistry.navigateTo(Screens.commentForm(key, sourceId, "chapter", chapterId, comment, commentsPage, true))
        }

        override fun onUserClick(user: LibUser) {
            val key = "profile_" + user.id
            callbackRegistry.navigateTo(FragmentScreen(key, false) { ProfileFragment.newInstance(user) })
        }

        /** Ищет страницу комментариев по её идентификатору. */
        fun findPage(pageId: Long): CommentsPage? {
            // Each page's comments are held by the comments manager under the page's thread id.
            val delegate = viewModel.progressTracker.getDelegate(pageId) ?: return null
            // Pairs the delegate's thread id with its current page number.
            return CommentsPage(delegate.threadId, delegate.pageNumber)
        }

        override fun onCommentsMissing() {
            val text = getString(R.string.article_is_missing_with_name, "Комментарии")
            ToastUtils.showActivityToast(this@ReaderActivity, Toast(2, text))
        }

        override fun onSettingsClick() {
            showCommentsSettings(viewModel.flowPreferences)
        }

        // Voting is refused for guests, with a prompt, and for the user's own comment, with a
        // toast.
        override fun canVote(comment: Comment): Boolean {
            if (!viewModel.authManager.hasToken()) {
                supportFragmentManager.showAuthRequired()
                return false
            }
            val currentUser = viewModel.authManager.user
            if (currentUser != null && comment.author.id == currentUser.id) {
                ToastUtils.showActivityToast(
                    this@ReaderActivity,
                    Toast.create("Нельзя оценивать собственный комментарий")
                )
                return false
            }
            return true
        }

        override fun onRulesClick() {
            val bundle = Bundle()
            // The sheet opens the FAQ article named by this slug.
            bundle.putString("articleSlug", "37--obshhie-pravila-saita-priciny-banov")
            val sheet = FaqBottomSheet()
            sheet.arguments = bundle
            sheet.show(supportFragmentManager, "FAQBottomSheet")
        }

        override fun onCopyLink(comment: Comment) {
            // The path is built from the current chapter id and the comment id.
            val path = "/chapter/" + viewModel.currentChapter?.id + "?comment_id=" + comment.id
            StringUtils.copyToClipboard("https://test-front.example/ru$path")
        }

        override fun onCommentUpdated(pageId: Long, comment: Comment, removed: Boolean) {
            viewModel.progressTracker.getDelegate(pageId)?.updateComment(comment)
        }

        override fun onPageChanged(page: Int, pageId: Long, keepLoaded: Boolean) {
            // Unless asked to keep what is loaded, the thread is reloaded from its current page,
            // replacing the comments, before the page changes.
            if (!keepLoaded) {
                viewModel.progressTracker.getDelegate(pageId)?.let { it.reloadComments(pageId, "chapter", viewModel.progressTracker.getPageUrl(it.pageNumber), false) }
            }
            val commentsPage = findPage(pageId) ?: return
            viewModel.changeCommentsPage(commentsPage, page, keepLoaded)
        }

        // Always reloads, because keepLoaded is false.
        override fun selectPage(page: Int, pageId: Long) {
            onPageChanged(page, pageId, false)
        }

        override fun onReport(comment: Comment) {
            ReportDialog.newInstance("social_comments", comment.id, "comments")
                .show(supportFragmentManager, "ReportDialog")
        }

        override fun onUserLongClick(user: LibUser) {
            // The user is ignored only after the dialog is confirmed.
            showConfirmDialog(null) {
                viewModel.ignoreUser(user)
            }
        }

        /** The "more details" link under closed comments: the site rules. */
        override fun onLinkClicked() {
            onRulesClick()
        }

        /** The configure button of a page's comments header. */
        override fun onClick() {
            onSettingsClick()
        }

        /** The sort of a page's comments changed: its thread is loaded again. */
        override fun onSortRequested(position: Int, timestamp: Long, force: Boolean) {
            // The timestamp argument is used as the delegate key, and the thread is reloaded
            // without appending.
            viewModel.progressTracker.getDelegate(timestamp)
                ?.let { it.reloadComments(timestamp, "chapter", viewModel.progressTracker.getPageUrl(it.pageNumber), false) }
        }

        override fun onCommentClick(comment: Comment) {
            openComments(null, comment.id)
        }

        override fun onShowAllClick(position: Int, id: Long) {
            openComments(null, null)
        }

        override fun onReplyClick(target: Long, comment: Comment?) {
            onReply(target, comment)
        }

        override fun onExpandClick(position: Int, id: Long, expanded: Boolean) {
            // The thread's next page of comments is appended.
            viewModel.progressTracker.getDelegate(id)
                ?.let { it.reloadComments(id, "chapter", viewModel.progressTracker.getPageUrl(it.pageNumber), true) }
        }

        override fun onDelete(id: Long, comment: Comment) {
            viewModel.progressTracker.getDelegate(id)?.deleteComment(comment, viewModel.media.source)
        }

        /** The menu's "Add to ignore list" on another user's comment. */
        override fun onReport(userId: Long) {
            // Takes the author from the first loaded comment by that user id, searching across all
            // delegates; with no such comment, nothing happens.
            val user = viewModel.progressTracker.delegates.values.firstNotNullOfOrNull { delegate ->
                delegate.commentsState.value?.first?.firstOrNull { it.comment.author.id == userId }?.comment?.author
            } ?: return
            onUserLongClick(user)
        }

        /** The menu's "Link to the comment". */
        override fun onReply(comment: Comment) {
            onCopyLink(comment)
        }

        // With no signed-in user, the ids are compared against null.
        override fun isOwnComment(comment: Comment): Boolean =
            viewModel.authManager.user?.id == comment.author.id

        override fun voteComment(
            itemId: Long,
            commentId: Long,
            vote: Int,
            loading: MutableLiveData<Boolean>,
            onCancel: () -> Unit,
            onResult: (VoteData) -> Unit
        ) {
            // Goes through onVote, so the guest check applies here as well.
            onVote(itemId, commentId, vote, loading, onCancel, onResult)
        }

        override fun voteReply(
            itemId: Long,
            commentId: Long,
            vote: Int,
            loading: MutableLiveData<Boolean>,
            updater: () -> Unit,
            listener: (VoteData) -> Unit
        ) {
            // Same path as voteComment; the updater acts as the cancel callback.
            onVote(itemId, commentId, vote, loading, updater, listener)
        }
    }

    /**
     * The media extra is always set. The setters add an extra only for a non-null value, so absent
     * values are missing rather than null.
     */
    class IntentBuilder(context: Context, val media: Media) {
        val intent: Intent = Intent(context, ReaderActivity::class.java).apply {
            putExtra("ru.zenvavo.reader.media", media)
        }

        fun setBranchId(branchId: Long?) {
            if (branchId != null) {
                intent.putExtra("ru.zenvavo.reader.branch_id", branchId)
            }
        }

        fun setChapter(chapter: Chapter?) {
            if (chapter != null) {
                intent.putExtra("ru.zenvavo.reader.chapter", chapter)
            }
        }

        /** The callers' forms of the setters above. */
        fun putChapter(chapter: Chapter?) = setChapter(chapter)

        fun putBranchId(branchId: Long?) = setBranchId(branchId)

        fun putLocalInfo(isLocal: Boolean, version: Int?) = setLocal(isLocal, version)

        fun setLocal(isLocal: Boolean, version: Int?) {
            // A false flag adds no extra; the version is stored independently of the flag.
            if (isLocal) {
                intent.putExtra("ru.zenvavo.reader.is_local", true)
            }
            if (version != null) {
                intent.putExtra("ru.zenvavo.reader.local_version", version)
            }
        }
    }
}
