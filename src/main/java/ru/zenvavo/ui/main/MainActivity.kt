/*
 * Runs the app's main screen. It builds the view binding by hand, wires a bottom navigation bar
 * and an end-side navigation drawer, and sets itself as the listener of a MainNavigator that
 * switches the tab fragments. View-model flows and LiveData drive the drawer's account area, the
 * teams carousel, the update row and the badges. One-off events arrive on eventChannel and become
 * snackbars or a launch of the auth page. Results from the reader and the auth page come back
 * through onActivityResult, which passes them on as fragment results and can chain into another
 * reader launch. onCreate must run before anything reads navigationDelegate, permissionRequest or
 * binding.
 */
package ru.zenvavo.ui.main

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import ui.animation.Interpolators
import app.client.AppManager
import app.main.FragmentTransitionListener as BottomViewTransitionListener
import app.main.ResetClickListener
import app.main.DownloadsClickListener
import app.main.HistoryClickListener
import app.main.SourcesLongClickListener
import app.main.InjectingActivity
import app.main.LogoutSettingsClickListener
import app.auth.ClickHandler
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import androidx.core.content.IntentCompat
import app.ui.binding.MainBinding
import databinding.TeamLayoutBinding
import app.ui3.showAuthRequired
import app.ui3.showCompleteVersion
import app.ui.dispatch.FragmentDispatcher
import app.ui.dispatch.FragmentFactoryDispatcher
import app.ui.dispatch.LayoutValidatorDispatcher
import app.ui.dispatch.ViewFragmentDispatcher
import events.MainEventListener
import app.errors.ToastException
import fragments.setFragmentResult
import app.ui3.createBalloon
import images.loadGlide
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.sheet.MenuSpec
import app.hilt.MainNavigator
import app.hilt2.UsersFragment
import app.permission.PermissionRequester
import app.ui.adapter2.RecyclerTouchInterceptor
import results.ActivityResultHandler
import ru.zenvavo.client.model.Toast as LibToast
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.manga.Chapter
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser
import ru.zenvavo.client.source.SourceType
import ru.zenvavo.ui.preview.details.adapter.DetailsViews
import ru.zenvavo.ui.profile.bookmarks.model.BookmarkModel
import ru.zenvavo.ui.reader.ReaderActivity
import ru.zenvavo.ui.reader.ReaderSettingsListener
import ru.zenvavo.ui.team.adapter.TeamItem
import ru.zenvavo.ui.team.adapter.TeamItemDiffCallback
import ru.zenvavo.ui.team.adapter.teamAdapterDelegate
import ru.zenvavo.ui.widgets.NavigationCollapseSection
import ru.mangalib.lite.R
import screens.Screens
import screens.TitledModelScreen
import screens.UserScreen
import screens.UserTabScreen
import settings.ThemeClickListener
import content2.SourceTypes
import app.util.StringUtils
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.animateOnTouch
import app.util.dpToPx
import app.util.dpToPxInt
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as the result callback of readerLauncher and as the listener of the navigator and of the
 * drawer's collapsible sections. The binding it reads comes from InjectingActivity, after onCreate
 * passes the assembled MainBinding to setBindingView.
 */
class MainActivity : InjectingActivity<MainBinding>(), ActivityResultCallback<ActivityResult>, MainNavigator.ScreenListener, MainEventListener, NavigationCollapseSection.ItemClickListener, ReaderSettingsListener {
    companion object {

        /**
         * The receiver must be a MainActivity, or the cast below throws ClassCastException. The
         * method does nothing when the bar already has the requested visibility, so repeated calls
         * don't restart the slide. The slide targets only bottomView, and the listener receives
         * the requested visibility and the activity.
         */
        fun FragmentActivity.setBottomViewVisible(visible: Boolean) {
            val activity = this as MainActivity
            val current = activity.binding.bottomView.isVisible
            if (current != visible) {
                val transition = Slide(Gravity.BOTTOM)
                transition.setInterpolator(Interpolators.DEFAULT)
                transition.setDuration(280L)
                transition.addTarget(activity.binding.bottomView)
                transition.addListener(BottomViewTransitionListener(visible, activity))
                // beginDelayedTransition must come before the visibility change, so that the
                // transition captures the change as the scene to animate.
                TransitionManager.beginDelayedTransition(activity.binding.root, transition)
                activity.binding.bottomView.isVisible = visible
                if (!visible) {
                    // On hide, the container's bottom margin drops to 0 at once, so the content
                    // takes the freed space while the bar slides out.
                    activity.binding.fragmentContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = 0
                    }
                }
            }
        }

        /**
         * requireActivity throws IllegalStateException when the fragment is not attached. Any host
         * other than MainActivity yields null.
         */
        fun Fragment.getMainActivity(): MainActivity? {
            return if (requireActivity() is MainActivity) requireActivity() as MainActivity else null
        }

        /** The plain-call form of [getMainActivity]. */
        @JvmName("mainActivityOf")
        fun getMainActivity(fragment: Fragment): MainActivity? = fragment.getMainActivity()
    }

    /**
     * Set by the first back press that nothing else handles on the start tab, and cleared by
     * handler after 5 s. A second press inside that window makes canNavigateBack return false.
     */
    var backPressedOnce = false

    lateinit var navigationDelegate: MainNavigator
        private set

    /**
     * Scoped to the activity through viewModels(), so it survives configuration changes while the
     * views and the navigator are rebuilt.
     */
    val viewModel: MainViewModel by viewModels()
    /**
     * Created lazily on the first showNotificationBadge call. Check isInitialized before reading
     * it anywhere else.
     */
    lateinit var notificationBadge: BadgeDrawable

    /**
     * Assigned in onCreate and added there as a lifecycle observer, so it can't be used before
     * onCreate.
     */
    lateinit var permissionRequest: PermissionRequester

    /**
     * Registered during construction, because the Activity Result API needs registration before
     * the activity is started. Results land in onActivityResult, both from onSettingsChanged
     * launches and from chained readerIntent launches.
     */
    private val readerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this)

    /**
     * Launches the auth page opened from eventChannel. Its results go to an ActivityResultHandler,
     * not to onActivityResult directly.
     */
    internal val intentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(3, this))

    /**
     * Bound to the main looper, so the delayed reset of backPressedOnce runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built on first access: either in onCreate for a logged-in user or in updateUserInfo for an
     * AuthUser. The async differ computes list changes off the main thread before it updates the
     * rows.
     */
    private val teamAdapter by lazy {
        AsyncListDifferDelegationAdapter(TeamItemDiffCallback(), teamAdapterDelegate(MainActivityCallbacks(this)))
    }

    /**
     * Acts only on RESULT_OK with non-null data and a "type" extra of 1 or 5. A missing type reads
     * as -1, and that value, like any other, falls through without effect.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val intent = result.data ?: return

            when (intent.getIntExtra("type", -1)) {
                1 -> {
                    val bookmark = IntentCompat.getParcelableExtra(intent, "bookmark", Bookmark::class.java)
                    // -1 marks a missing media id, and the fragment results below are skipped in
                    // that case.
                    val mediaId = intent.getLongExtra("mediaId", -1L)
                    val chapter =
                        IntentCompat.getParcelableExtra(intent, "chapter", Chapter::class.java)
                    // A missing extra reads as -1 and becomes null. For example, 4 stays 4, while
                    // an absent extra gives null to the preview, bookmarks and catalog receivers.
                    val itemNumber = intent.getIntExtra("itemNumber", -1).takeIf { it != -1 }
                    val preview =
                        IntentCompat.getParcelableExtra(intent, "preview", Media::class.java)

                    // Opens the returned media's preview only when the primary tab's inner
                    // container has a top fragment whose tag differs from "preview_<id>". With
                    // media 42 and "preview_42" already on top, nothing is pushed, and an empty
                    // container pushes nothing either.
                    if (preview != null) {
                        val current = supportFragmentManager.primaryNavigationFragment
                        if (current != null) {
                            val fm = current.childFragmentManager
                            if (fm != null) {
                                val top = fm.findFragmentById(R.id.ftc_container)
                                if (top != null && top.tag != "preview_" + preview.id) {
                                    navigationDelegate.forwardCommand(Screens.previewScreen(preview))
                                }
                            }
                        }
                    }

                    // API 33 and later get the typed overload. Older versions use the untyped call
                    // with a safe cast, so a value of another type becomes null instead of
                    // throwing.
                    val bookmarkModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("bookmarkModel", BookmarkModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra("bookmarkModel") as? BookmarkModel
                    }

                    // Sends the updated bookmark model to the bookmarks screen whenever both
                    // extras exist, whether or not a chapter came back.
                    if (bookmark != null && bookmarkModel != null) {
                        setFragmentResult("bookmarks", Pair(Triple(bookmark.id, bookmarkModel, 1), null))
                    }

                    // Needs all three values. The "preview_$mediaId" key follows the tag format
                    // checked above. One result can post to "bookmarks" twice, once with a Pair
                    // payload and once with a Triple payload.
                    if (mediaId != -1L && chapter != null && bookmark != null) {
                        setFragmentResult("preview_$mediaId", Triple(bookmark, chapter, itemNumber))
                        setFragmentResult("bookmarks", Triple(mediaId, bookmark, Pair(chapter, itemNumber)))
                        setFragmentResult("catalog", Pair(mediaId, bookmark))
                    }

                    val readerIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("readerIntent", Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra("readerIntent") as? Intent
                    }
                    // Chains straight into the next reader session. Its result comes back through
                    // readerLauncher into this same method.
                    if (readerIntent != null) {
                        readerLauncher.launch(readerIntent)
                    }
                }
                5 -> startOAuthLogin()
            }
        }
    }

    /**
     * Each call treats the last history entry as the current tab and pops it. For example, with
     * history [catalog, notifications] the pop leaves [catalog], the catalog tab is selected and
     * the call returns true. With an empty history away from the start tab, the start tab is
     * selected instead.
     */
    public override fun canNavigateBack(): Boolean {
        val delegate = navigationDelegate
        val history = delegate.history
        if (history.isNotEmpty()) {
            history.removeAt(history.lastIndex)
        }
        val bottomNavigation = delegate.bottomNav
        val handled: Boolean
        if (history.isNotEmpty()) {
            bottomNavigation.selectedItemId = MainNavigator.getMenuIdForTag(history.last())
            handled = true
        } else {
            val homeId = MainNavigator.getMenuIdForTag(delegate.getStartPage())
            // The press counts as not handled only when the start tab is selected and its fragment
            // is the primary navigation fragment. Otherwise the press switches to the start tab.
            if (bottomNavigation.selectedItemId == homeId &&
                delegate.fragmentManager.primaryNavigationFragment?.tag == delegate.getStartPage()
            ) {
                handled = false
            } else {
                bottomNavigation.selectedItemId = homeId
                handled = true
            }
        }
        if (handled) return true

        // A second unhandled press within the 5 s window returns false, so this method doesn't
        // consume it.
        if (backPressedOnce) return false
        Toast.makeText(this, getString(R.string.click_again_to_exit), Toast.LENGTH_SHORT)
            .show()
        backPressedOnce = true
        // Schedules the flag reset 5000 ms later on the main looper, which ends the window for the
        // second press.
        handler.postDelayed({ backPressedOnce = false }, TimeUnit.SECONDS.toMillis(5))

        // The first press is consumed after the exit hint is shown.
        return true
    }

    /**
     * When the app is in its censored mode, shows the full-version prompt instead of logging in.
     * Otherwise it builds an authorize URL and sends it as an OpenAuthPageEvent, which onCreate's
     * collector turns into an AuthManageActivity launch through intentLauncher.
     */
    override fun startOAuthLogin() {
        if (AppManager.AppUtils.isCensored()) {
            supportFragmentManager.showCompleteVersion()
        } else {
            val viewModel = viewModel
            val eventChannel = viewModel.eventChannel
            val authManager = viewModel.authManager
            // Any throw while the challenge or URL is built is captured, so a failure never
            // escapes to the click that started the login.
            val failure = runCatching {
                val challenge = authManager.store.createChallenge()
                val url = StringBuilder().apply {
                    append(content2.ApiAddress.url("https://auth.service.example", "/auth/oauth/authorize?scope=&client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=com.example.oauth://type/callback"))
                    val oauthData = authManager.store
                    // A state of 40 random alphanumeric characters is generated only when the
                    // stored state is empty. Later attempts reuse the stored value.
                    if (oauthData.state.isEmpty()) {
                        oauthData.state = StringUtils.randomAlphanumeric(40)
                    }
                    append("&state=" + oauthData.state)
                    // The challenge comes from the auth store and is declared with the PKCE S256
                    // method. The matching verifier therefore has to stay in that store for the
                    // code exchange.
                    append("&code_challenge=$challenge")
                    append("&code_challenge_method=S256&prompt=consent")
                }.toString()
                // trySend does not suspend, and its result is not checked.
                eventChannel.trySend(MainViewModel.OpenAuthPageEvent(url))
            }.exceptionOrNull()
            if (failure != null) {
                // A ToastException's toast goes through the same channel, so it shows as a
                // snackbar. Every failure is printed.
                if (failure is ToastException) {
                    eventChannel.trySend(failure.toast)
                }
                failure.printStackTrace()
            }
        }
    }

    /**
     * Builds the binding, then sets up insets, permissions, the navigator and the tab fragments,
     * then subscribes to the view-model streams and configures the drawer. The navigator is
     * created after setBindingView because it needs binding.bottomNavigationView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the exception for a required view that the inflated layout lacks, using the
        // view's resource name.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Inflated without a parent, so the root's own layout params are not resolved against a
        // container here.
        val root = layoutInflater.inflate(R.layout.activity_main, null as ViewGroup?, false)
        val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(root, R.id.bottomNavigationView)
            ?: throw missingView(root, R.id.bottomNavigationView)
        val bottomView = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.bottomView)
            ?: throw missingView(root, R.id.bottomView)
        // The layout root must be a DrawerLayout. It serves as both root and drawerLayout in
        // MainBinding.
        val drawerLayout = root as DrawerLayout
        val fragmentContainerView = ViewBindings.findChildViewById<FrameLayout>(root, R.id.fragmentContainerView)
            ?: throw missingView(root, R.id.fragmentContainerView)
        val imageViewSource = ViewBindings.findChildViewById<ImageView>(root, R.id.imageView_source)
            ?: throw missingView(root, R.id.imageView_source)
        val layoutNavigation = ViewBindings.findChildViewById<View>(root, R.id.layout_navigation)
            ?: throw missingView(root, R.id.layout_navigation)
        // The drawer's views are looked up under layoutNavigation, not under the activity root.
        val buttonAuth = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_auth)
            ?: throw missingView(layoutNavigation, R.id.button_auth)
        val buttonLeft = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_left)
            ?: throw missingView(layoutNavigation, R.id.button_left)
        val buttonLogout = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_logout)
            ?: throw missingView(layoutNavigation, R.id.button_logout)
        val buttonRight = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_right)
            ?: throw missingView(layoutNavigation, R.id.button_right)
        val buttonSearch = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_search)
            ?: throw missingView(layoutNavigation, R.id.button_search)
        val buttonSettings = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_settings)
            ?: throw missingView(layoutNavigation, R.id.button_settings)
        val buttonTheme = ViewBindings.findChildViewById<MaterialButton>(layoutNavigation, R.id.button_theme)
            ?: throw missingView(layoutNavigation, R.id.button_theme)
        val buttonUpdate = ViewBindings.findChildViewById<FrameLayout>(layoutNavigation, R.id.button_update)
            ?: throw missingView(layoutNavigation, R.id.button_update)
        val imageView = ViewBindings.findChildViewById<ShapeableImageView>(layoutNavigation, R.id.imageView)
            ?: throw missingView(layoutNavigation, R.id.imageView)
        val layoutDownloads = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_downloads)
            ?: throw missingView(layoutNavigation, R.id.layout_downloads)
        val layoutHistory = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_history)
            ?: throw missingView(layoutNavigation, R.id.layout_history)
        val layoutProfile = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_profile)
            ?: throw missingView(layoutNavigation, R.id.layout_profile)
        // Looked up only so that inflation fails early when the view is missing. The result is not
        // kept, as with nestedScrollView, textView_updateType and mainLayout.
        ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_section_1)
            ?: throw missingView(layoutNavigation, R.id.layout_section_1)
        val layoutSectionTeams = ViewBindings.findChildViewById<CardView>(layoutNavigation, R.id.layout_section_teams)
            ?: throw missingView(layoutNavigation, R.id.layout_section_teams)
        val layoutSettings = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_settings)
            ?: throw missingView(layoutNavigation, R.id.layout_settings)
        val layoutSource = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.layout_source)
            ?: throw missingView(layoutNavigation, R.id.layout_source)
        val linearLayoutUpdate = ViewBindings.findChildViewById<LinearLayout>(layoutNavigation, R.id.linearLayout_update)
            ?: throw missingView(layoutNavigation, R.id.linearLayout_update)
        ViewBindings.findChildViewById<NestedScrollView>(layoutNavigation, R.id.nestedScrollView)
            ?: throw missingView(layoutNavigation, R.id.nestedScrollView)
        val recyclerViewTeams = ViewBindings.findChildViewById<RecyclerView>(layoutNavigation, R.id.recyclerView_teams)
            ?: throw missingView(layoutNavigation, R.id.recyclerView_teams)
        val sectionCatalog = ViewBindings.findChildViewById<NavigationCollapseSection>(layoutNavigation, R.id.section_catalog)
            ?: throw missingView(layoutNavigation, R.id.section_catalog)
        val sectionOther = ViewBindings.findChildViewById<NavigationCollapseSection>(layoutNavigation, R.id.section_other)
            ?: throw missingView(layoutNavigation, R.id.section_other)
        val sectionProfile = ViewBindings.findChildViewById<NavigationCollapseSection>(layoutNavigation, R.id.section_profile)
            ?: throw missingView(layoutNavigation, R.id.section_profile)
        val textViewAuth = ViewBindings.findChildViewById<TextView>(layoutNavigation, R.id.textView_auth)
            ?: throw missingView(layoutNavigation, R.id.textView_auth)
        val textViewSite = ViewBindings.findChildViewById<TextView>(layoutNavigation, R.id.textView_site)
            ?: throw missingView(layoutNavigation, R.id.textView_site)
        ViewBindings.findChildViewById<TextView>(layoutNavigation, R.id.textView_updateType)
            ?: throw missingView(layoutNavigation, R.id.textView_updateType)
        val textViewVersion = ViewBindings.findChildViewById<TextView>(layoutNavigation, R.id.textView_version)
            ?: throw missingView(layoutNavigation, R.id.textView_version)
        val view = ViewBindings.findChildViewById<View>(layoutNavigation, R.id.view)
            ?: throw missingView(layoutNavigation, R.id.view)

        // Groups the drawer views for later use through binding.layoutNavigation. The cast
        // requires the navigation layout's root to be a ConstraintLayout.
        val navigationLayout = TeamLayoutBinding(
            root = layoutNavigation as ConstraintLayout,
            buttonAuth = buttonAuth,
            buttonLeft = buttonLeft,
            buttonLogout = buttonLogout,
            buttonRight = buttonRight,
            buttonSearch = buttonSearch,
            buttonSettings = buttonSettings,
            buttonTheme = buttonTheme,
            buttonUpdate = buttonUpdate,
            imageView = imageView,
            layoutDownloads = layoutDownloads,
            layoutHistory = layoutHistory,
            layoutProfile = layoutProfile,
            layoutSectionTeams = layoutSectionTeams,
            settingsLayout = layoutSettings,
            layoutSource = layoutSource,
            linearLayoutUpdate = linearLayoutUpdate,
            recyclerViewTeams = recyclerViewTeams,
            sectionCatalog = sectionCatalog,
            sectionOther = sectionOther,
            sectionProfile = sectionProfile,
            textViewAuth = textViewAuth,
            textViewSite = textViewSite,
            textViewVersion = textViewVersion,
            view = view,
        )

        ViewBindings.findChildViewById<CoordinatorLayout>(root, R.id.mainLayout)
            ?: throw missingView(root, R.id.mainLayout)
        val navigationView = ViewBindings.findChildViewById<NavigationView>(root, R.id.navigation_view)
            ?: throw missingView(root, R.id.navigation_view)
        val mainBinding = MainBinding(
            root = drawerLayout,
            bottomNavigationView = bottomNavigationView,
            bottomView = bottomView,
            drawerLayout = drawerLayout,
            fragmentContainerView = fragmentContainerView,
            imageViewSource = imageViewSource,
            layoutNavigation = navigationLayout,
            navigationView = navigationView,
        )
        // binding becomes usable only from here on. Every setup step below reads it.
        setBindingView(mainBinding)

        // Draws behind the system bars, so the insets listener below has to apply the bar sizes
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The left, right and bottom system-bar insets become margins on the whole root. The top
        // inset becomes padding on the drawer only, so the drawer content clears the status bar.
        applyInsetsListener(binding.root, WindowInsetsCompat.Type.systemBars()) { _, insets, _ ->
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = insets.left
                marginEnd = insets.right
                bottomMargin = insets.bottom
            }
            binding.navigationView.updatePadding(
                top = insets.top
            )
        }

        // Registered against activityResultRegistry during onCreate and observed on the lifecycle,
        // so the requester follows the activity's state.
        permissionRequest = PermissionRequester(activityResultRegistry, this, "storage_permissions_denied")
        lifecycle.addObserver(permissionRequest)

        val bottomNavigation = binding.bottomNavigationView
        val manager = supportFragmentManager
        // The activity listens for the navigator's screen changes.
        navigationDelegate = MainNavigator(bottomNavigation, manager, viewModel, this).apply {
            listener = this@MainActivity
        }

        // Adds every tab fragment other than the home tab that is not in the fragment manager yet
        val delegate = navigationDelegate
        val fragmentManager = delegate.fragmentManager
        // Every section except the start page gets its fragment added and then hidden in the same
        // transaction. A fragment already present and added is left alone, and an empty
        // transaction is committed for it.
        for ((key, screen) in delegate.viewModel.sections) {
            if (key == delegate.getStartPage()) continue
            val fragment = fragmentManager.findFragmentByTag(key)
            val transaction = fragmentManager.beginTransaction()
            if (fragment == null || !fragment.isAdded) {
                val created = screen.createFragment(fragmentManager.fragmentFactory)
                transaction.add(R.id.fragmentContainerView, created, key)
                transaction.hide(created)
            }
            transaction.commit()
        }
        // After recreation the primary navigation fragment survives, and its tag is shown again
        // instead of resetting to the start tab.
        val primary = fragmentManager.primaryNavigationFragment
        if (primary != null) {
            val tag = primary.tag
            if (tag != null) {
                MainNavigator.showScreen(delegate, tag)
            }
        } else {
            val homeId = MainNavigator.getMenuIdForTag(delegate.getStartPage())
            val navigationBar = delegate.bottomNav
            // When the start item is not yet selected, selecting it leaves the display to the
            // bar's selection handling. When it already is selected, the start screen is shown
            // directly.
            if (homeId != navigationBar.selectedItemId) {
                navigationBar.selectedItemId = MainNavigator.getMenuIdForTag(delegate.getStartPage())
            } else {
                MainNavigator.showScreen(delegate, delegate.getStartPage())
            }
        }

        // Long-pressing the home tab opens source handling. The safe call skips the listener if
        // the bar has no view with that id.
        binding.bottomNavigationView.findViewById<View>(R.id.homeItem)
            ?.setOnLongClickListener(SourcesLongClickListener(this))

        // receiveAsFlow delivers each event to one collector only. repeatOnLifecycle(CREATED)
        // keeps collecting while the activity is stopped and cancels on destroy.
        val events = viewModel.eventChannel.receiveAsFlow()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                events.collect { event ->
                    when (event) {
                        is MainViewModel.OpenAuthPageEvent ->
                            intentLauncher.launch(Intent(this@MainActivity, ru.zenvavo.ui.auth.AuthManageActivity::class.java).putExtra("url", event.url))
                        is LibToast -> showToast(event)
                    }
                }
            }
        }

        // Every user emission refreshes the drawer's name, avatar and teams.
        val userStateFlow = viewModel.userState
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                userStateFlow.collect { user -> updateUserInfo(user) }
            }
        }

        // On this signal the cached folders and filters are cleared before the restart, so the new
        // instance loads them fresh. finish followed by startActivity(intent) rebuilds the screen
        // with the same launch intent.
        viewModel.eventFlow.observe(this, androidx.lifecycle.Observer<Unit?> { _ ->
            viewModel.contentCache.folders.clear()
            viewModel.contentCache.filters.clear()
            finish()
            startActivity(intent)
        })

        // Auth events trigger the same full restart, which reruns the hasToken-based drawer setup
        // below.
        viewModel.authManager.events.observe(this) { _ ->
            viewModel.contentCache.folders.clear()
            viewModel.contentCache.filters.clear()
            finish()
            startActivity(intent)
        }

        // A non-null version shows the update row, its divider and the menu badge, and sets the
        // version name. Null hides the row and the divider and removes the badge.
        viewModel.appManager.versionLiveData.observe(this) { versionData ->
            with(binding.layoutNavigation) {
                linearLayoutUpdate.isVisible = versionData != null
                view.isVisible = versionData != null
            }
            setBadge(R.id.menuItem, 3.dpToPxInt(), 2.5f.dpToPx().toInt(), versionData != null)
            versionData?.let { binding.layoutNavigation.textViewVersion.text = it.versionName }
        }

        val unreadNotificationsFlow = viewModel.unreadNotifications
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                unreadNotificationsFlow.collect { unread -> showNotificationBadge(unread) }
            }
        }

        // Shows the badge at once from the stored flag when a token exists, before
        // unreadNotifications emits.
        if (viewModel.flowPreferences.store.booleanPref("notifications_unread", false).get() &&
            viewModel.authManager.hasToken()
        ) {
            showNotificationBadge(true)
        }
        binding.apply {
            imageViewSource.setImageResource(SourceTypes.defaultSourceType.getLogoFor(this@MainActivity))

            // Clears the bar's own insets listener. The bottom inset is already applied as a root
            // margin above, so it isn't added again as padding.
            bottomNavigationView.setOnApplyWindowInsetsListener(null)

            // Shows the source-selection hint while the stored counter is 0 or less. post delays
            // it until imageViewSource has been laid out and can anchor the balloon.
            if (viewModel.flowPreferences.store.intPref(0, "guide_source_selection").get() <= 0) {
                imageViewSource.post {
                    createBalloon(getString(R.string.guide_source_selection), 230, this@MainActivity)
                        .showAlignBottom(imageViewSource)
                }
                // Written right away, before the posted balloon appears, so the hint is shown at
                // most once even if the activity is restarted.
                viewModel.flowPreferences.store.intPref(0, "guide_source_selection").setValue(1)
            }
        }

        binding.layoutNavigation.apply {

            // Token checks here run once per onCreate. They match later login state only because
            // the auth events above restart the activity.
            imageView.isVisible = viewModel.authManager.hasToken()
            val textSize = if (viewModel.authManager.hasToken()) {
                16f
            } else {
                14f
            }
            textViewAuth.textSize = textSize
            val textColor = if (viewModel.authManager.hasToken()) {
                ThemeUtils.resolveThemeAttr(this@MainActivity, android.R.attr.textColorPrimary)
            } else {
                -1
            }
            textViewAuth.setTextColor(textColor)
            if (!viewModel.authManager.hasToken()) {
                buttonAuth.animateOnTouch(
                    scale = 0.97f,
                    dpTranslateY = 0.85f,
                )
            } else {
                buttonLogout.animateOnTouch(
                    scale = 0.97f,
                )
            }
            buttonAuth.isVisible = !viewModel.authManager.hasToken()
            buttonLogout.isVisible = viewModel.authManager.hasToken()
            layoutProfile.isVisible = viewModel.authManager.hasToken()
            // The logout button is tinted with the theme's red attribute at alpha 30 of 255.
            buttonLogout.backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.red)).withAlpha(30)

            buttonAuth.setOnClickListener(ResetClickListener(this@MainActivity, 0))
            layoutProfile.setOnClickListener(ClickHandler(12, this@MainActivity))
            buttonLogout.setOnClickListener(LogoutSettingsClickListener(this@MainActivity, 0))

            // Fills the drawer from the cached user before userState emits.
            updateUserInfo(viewModel.authManager.user)
            // Teams stay hidden when logged out or when the user has a null or empty team list.
            layoutSectionTeams.isVisible = viewModel.authManager.hasToken() && !viewModel.authManager.user?.teams.isNullOrEmpty()

            if (viewModel.authManager.hasToken()) {

                // A horizontal list. The scroll listener from DetailsViews.createButtonPair takes
                // the left and right arrow buttons. The touch interceptor is added with true.
                val teamLayoutManager = object : LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false) {}
                recyclerViewTeams.apply {
                    layoutManager = teamLayoutManager
                    addOnItemTouchListener(RecyclerTouchInterceptor(true))

                    addOnScrollListener(DetailsViews.createButtonPair(buttonLeft, buttonRight))
                    setHasFixedSize(true)
                    adapter = teamAdapter
                }

                // The arrows scroll the teams list by one visible width.
                buttonRight.setOnClickListener { recyclerViewTeams.smoothScrollBy(recyclerViewTeams.width, 0) }
                buttonLeft.setOnClickListener { recyclerViewTeams.smoothScrollBy(-recyclerViewTeams.width, 0) }
            }
            buttonUpdate.animateOnTouch(
                scale = 0.96f
            )
            linearLayoutUpdate.setOnClickListener(DownloadsClickListener(this@MainActivity, 1))

            // Theme, settings and search icons all share textColor at alpha 178 of 255.
            val settingsColor = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.textColor))
                .withAlpha(178)
            buttonTheme.iconTint = settingsColor

            val settingsColor2 = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.textColor))
                .withAlpha(178)
            buttonSettings.iconTint = settingsColor2

            val settingsColor3 = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.textColor))
                .withAlpha(178)
            buttonSearch.iconTint = settingsColor3

            // A theme setting of 0 shows the sun icon and 2 shows the clock. Any other value,
            // including unknown ones, shows the moon.
            val themeRes = when (viewModel.flowPreferences.getThemeSetting().get()) {
                0 -> R.drawable.ic_sun
                2 -> R.drawable.ic_clock
                else -> R.drawable.ic_moon
            }

            buttonTheme.setIconResource(themeRes)

            buttonTheme.setOnClickListener(ThemeClickListener(this@MainActivity, 6, this))
            settingsLayout.setOnClickListener(LogoutSettingsClickListener(this@MainActivity, 1))

            buttonSearch.setOnClickListener(ResetClickListener(this@MainActivity, 1))
            layoutSource.setOnClickListener(HistoryClickListener(this@MainActivity, 1))
            textViewSite.text = SourceTypes.defaultSourceType.name.lowercase(Locale.ROOT)
            layoutHistory.setOnClickListener(HistoryClickListener(this@MainActivity, 0))
            layoutDownloads.setOnClickListener(DownloadsClickListener(this@MainActivity, 0))

            // Each MenuSpec tag is dispatched in onItemClick under R.id.section_catalog. "titles"
            // starts checked.
            val catalogList = arrayListOf(
                MenuSpec(
                    getString(R.string.titles),
                    "titles",
                    R.drawable.ic_layer_group,
                    checked = true
                ),
                MenuSpec(
                    getString(R.string.currently_reading),
                    "top-views",
                    R.drawable.ic_fire
                ),
                MenuSpec(getString(R.string.collections), "collections", R.drawable.ic_star),
                MenuSpec(getString(R.string.teams), "teams", R.drawable.ic_users),
                MenuSpec(getString(R.string.people), "people", R.drawable.ic_user_tie),
                MenuSpec(getString(R.string.characters), "characters", R.drawable.ic_user_astronaut),
                MenuSpec(getString(R.string.franchises), "franchises", R.drawable.ic_object_ungroup),
                MenuSpec(getString(R.string.publishers), "publishers", R.drawable.ic_building_columns, 13.dpToPxInt()),
                MenuSpec(getString(R.string.users), "users", R.drawable.ic_user),
            )

            val otherList = arrayListOf(
                MenuSpec(
                    getString(R.string.questions_and_answers),
                    "faq",
                    R.drawable.ic_question
                )
            )

            // The sections report clicks to onItemClick. The listener is set before the menus.
            with(sectionCatalog) {
                listener = this@MainActivity
                menus = catalogList
            }
            with(sectionOther) {
                listener = this@MainActivity
                menus = otherList
            }

            // The profile section and its menu exist only for a logged-in user, so its tags can't
            // be clicked while logged out.
            sectionProfile.isVisible = viewModel.authManager.hasToken()
            if (viewModel.authManager.hasToken()) {
                val profileList = arrayListOf(
                    MenuSpec(getString(R.string.comments), "comments", R.drawable.ic_comment, 12.dpToPxInt()),

                    MenuSpec(getString(R.string.list_of_friends), "friends", R.drawable.ic_user_group),
                    MenuSpec(getString(R.string.favourites), "favourites", R.drawable.ic_list, 12.dpToPxInt()),
                    MenuSpec(getString(R.string.collections), "collections", R.drawable.ic_star),
                    MenuSpec(getString(R.string.ignore_list), "ignore-list", R.drawable.ic_user_xmark),
                    MenuSpec(getString(R.string.history_of_bans), "bans", R.drawable.ic_ban),
                )
                with(sectionProfile) {
                    listener = this@MainActivity
                    menus = profileList
                }
            }
        }
    }

    /**
     * Removes the badge when show is false. Otherwise it reuses or creates the item's badge, gives
     * it a surface-colored 2dp outline and a 5dp radius by reflection, and applies the pixel
     * offsets. The value 5dp is written to the private badgeRadius field of the badge's state.
     */
    fun setBadge(menuItemId: Int, offsetX: Int, offsetY: Int, show: Boolean) {
        val navView = binding.bottomNavigationView
        if (!show) {
            navView.removeBadge(menuItemId)
        } else {

            // getOrCreateBadge returns the item's existing badge if there is one, so repeated
            // calls restyle and re-offset the same drawable.
            val badgeDrawable = navView.getOrCreateBadge(menuItemId)

            // Outline and size of the badge are only reachable through its private fields
            val materialDrawableField = BadgeDrawable::class.java.getDeclaredField("shapeDrawable").apply {
                isAccessible = true
            }

            (materialDrawableField.get(badgeDrawable) as? MaterialShapeDrawable)?.apply {
                strokeColor = (ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.colorSurface)))
                strokeWidth = 2f.dpToPx()
            }

            val stateField = BadgeDrawable::class.java.getDeclaredField("state").apply {
                isAccessible = true
            }

            (stateField.get(badgeDrawable) as? BadgeState)?.let { state ->
                val internalPaddingField = BadgeState::class.java.getDeclaredField("badgeRadius").apply { isAccessible = true }

                internalPaddingField.set(state, 5.dpToPxInt())
            }

            badgeDrawable.apply {
                isVisible = true
            }

            badgeDrawable.apply {

                // Offsets are given in pixels. Callers convert from dp, for example 3dp and 2.5dp
                // for the menu item.
                horizontalOffset = offsetX

                verticalOffset = offsetY
            }
        }
    }

    /**
     * Closes the drawer and consumes the back press when it is open. Otherwise it leaves the press
     * to other handling.
     */
    override fun isHandlingBack(): Boolean {
        val binding = binding
        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            closeDrawer()
            return true
        }
        return false
    }

    /**
     * Scales the selected tab's item view to 1.06 and returns any other scaled item to 1, each
     * over 240 ms. The source logo grows only for the home tab.
     */
    override fun onScreenChanged(screen: FragmentScreen, menuItemId: Int) {
        val b = binding

        for (index in 0 until b.bottomNavigationView.menu.size()) {
            val menuItem = b.bottomNavigationView.menu.getItem(index)

            // Items with no view found in the bar are skipped.
            b.bottomNavigationView.findViewById<View>(menuItem.itemId)?.let { view ->
                if (menuItemId == menuItem.itemId) {
                    view.animate()
                        .scaleX(1.06f).scaleY(1.06f)
                        .setInterpolator(Interpolators.DEFAULT)
                        .setDuration(240)
                        .start()
                } else if (view.scaleX != 1f || view.scaleY != 1f) {
                    view.animate()
                        .scaleX(1f).scaleY(1f)
                        .setInterpolator(Interpolators.DEFAULT)
                        .setDuration(240)
                        .start()
                }
            }
        }

        val home = b.imageViewSource
        val targetScale = if (menuItemId == R.id.homeItem) 1.06f else {
            // Leaving the home tab with the logo already at scale 1 ends the method, because no
            // animation is needed. This return comes last, so the tab loop above still runs.
            if (home.scaleX == 1f && home.scaleY == 1f) return
            1f
        }
        home.animate()
            .scaleX(targetScale).scaleY(targetScale)
            .setInterpolator(Interpolators.DEFAULT)
            .setDuration(240)
            .start()
    }

    /**
     * Shows or hides the notifications tab badge. The first call also builds the separate
     * notificationBadge.
     */
    fun showNotificationBadge(show: Boolean) {
        setBadge(
            R.id.notificationsItem,
            offsetX = 6.5f.dpToPx().toInt(),
            offsetY = 3.5f.dpToPx().toInt(),
            show = show,
        )

        try {
            // The isInitialized check makes the creation run once per activity instance. Later
            // calls only toggle the tab badge.
            if (!::notificationBadge.isInitialized) {
                val badge = BadgeDrawable.create(this)
                badge.horizontalOffset = 25.5f.dpToPx().toInt()
                badge.verticalOffset = 30.5f.dpToPx().toInt()
                badge.backgroundColor = ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.red)
                // The badge is assigned before the reflective styling. If that styling throws, the
                // field stays initialized and unstyled, and no later call rebuilds it.
                notificationBadge = badge

                val materialDrawableField = BadgeDrawable::class.java.getDeclaredField("shapeDrawable").apply {
                    isAccessible = true
                }
                (materialDrawableField.get(notificationBadge) as? MaterialShapeDrawable)?.apply {
                    strokeColor = (ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(this@MainActivity, R.attr.colorSurface)))
                    strokeWidth = 2f.dpToPx()
                }

                val stateField = BadgeDrawable::class.java.getDeclaredField("state").apply {
                    isAccessible = true
                }
                (stateField.get(notificationBadge) as? BadgeState)?.let { state ->
                    val internalPaddingField = BadgeState::class.java.getDeclaredField("badgeRadius").apply {
                        isAccessible = true
                    }
                    internalPaddingField.set(state, 5.dpToPxInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logged in, the label shows the username, which is empty when the user or its name is null.
     * Logged out, it shows the login prompt whatever userInfo holds.
     */
    fun updateUserInfo(userInfo: LibUser?) {
        binding.layoutNavigation.run {
            textViewAuth.text = if (viewModel.authManager.hasToken()) {
                userInfo?.username
            } else getString(R.string.login_or_registration)

            // The avatar loads only with a token, a user and a non-null avatar URL. Otherwise the
            // image view keeps what it had.
            if (viewModel.authManager.hasToken() && userInfo != null) {
                val url = userInfo.avatar
                if (url != null) imageView.loadGlide(url)
            }

            // Only an AuthUser updates the teams section. Any other user type leaves the section
            // and the adapter unchanged.
            if (userInfo is AuthUser) {
                val teams = userInfo.teams
                layoutSectionTeams.isVisible = teams != null && teams.isNotEmpty()

                val items = buildList<TeamItem> {
                    userInfo.teams?.let { addAll(it.map { team -> TeamItem.TeamRow(team) }) }
                }
                // An empty team list is passed as null.
                teamAdapter.items = items.takeIf { list -> list.isNotEmpty() }
            }
        }
    }

    /**
     * Toasts are shown as snackbars anchored on the fragment container.
     */
    fun showToast(toast: LibToast) {
        ToastUtils.showSnackbar(binding.fragmentContainerView, toast)
    }

    /**
     * Uses the END edge, which matches the side interceptTabSelected opens.
     */
    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.END)
    }

    /**
     * index holds the id of the section view that was clicked, and the tag selects the screen.
     * Most tags push a FragmentScreen through the navigator. The drawer closes after every click,
     * whether or not a tag matched.
     */
    override fun onItemClick(
        index: Int,
        menuSpec: MenuSpec,
    ) {
        val tag = menuSpec.tag
        val delegate = navigationDelegate

        when (index) {
            R.id.section_catalog -> {
                when (tag) {
                    "top-views" -> delegate.forwardCommand(FragmentScreen("top_views", false, FragmentFactoryDispatcher(8)))

                    "people" -> delegate.forwardCommand(FragmentScreen("people", false, TitledModelScreen("people", R.string.people)))

                    "titles" -> delegate.bottomNav.selectedItemId = MainNavigator.getMenuIdForTag("catalog")

                    "teams" -> delegate.forwardCommand(FragmentScreen("teams", false, FragmentFactoryDispatcher(9)))

                    "users" -> delegate.forwardCommand(FragmentScreen("users", false) { UsersFragment() })

                    "franchises" -> delegate.forwardCommand(FragmentScreen("franchises", false, FragmentDispatcher(13)))

                    "reviews" -> delegate.forwardCommand(FragmentScreen("reviews", false, ViewFragmentDispatcher(8)))

                    "characters" -> delegate.forwardCommand(FragmentScreen("character", false, TitledModelScreen("character", R.string.characters)))

                    "collections" -> {
                        // Collections follow the same censored-mode check as login and show the
                        // full-version prompt instead.
                        if (AppManager.AppUtils.isCensored()) {
                            supportFragmentManager.showCompleteVersion()
                        } else {
                            delegate.forwardCommand(FragmentScreen("collections", false, LayoutValidatorDispatcher(12)))
                        }
                    }

                    "publishers" -> delegate.forwardCommand(FragmentScreen("publishers", false, FragmentDispatcher(10)))

                    else -> {

                        // Any other catalog tag becomes a single "types" filter, built from the
                        // menu title and tag and applied to the catalog.
                        val filters = arrayListOf(
                            IndependentFilter(menuSpec.title, tag, "types")
                        )
                        delegate.applyCatalogFilters(filters = filters)
                    }
                }
            }

            R.id.section_other -> {
                when (tag) {
                    "faq" -> delegate.forwardCommand(FragmentScreen("faq", false, FragmentDispatcher(12)))
                }
            }

            R.id.section_profile -> {
                when (tag) {
                    "comments" -> {
                        // Screens for a specific user are keyed by the user id. The click only
                        // closes the drawer when no user is cached.
                        viewModel.authManager.user?.let { user ->
                            delegate.forwardCommand(FragmentScreen("user_comments_" + user.id, false, UserScreen(user, 1)))
                        }
                    }

                    "friends" -> {
                        viewModel.authManager.user?.let { user ->
                            delegate.forwardCommand(FragmentScreen("friends_" + user.id, false, UserTabScreen(user, -1)))
                        }
                    }

                    "bans" -> delegate.forwardCommand(FragmentScreen("bans_history", false, FragmentDispatcher(11)))

                    "favourites" -> delegate.forwardCommand(FragmentScreen("favourites", false, FragmentFactoryDispatcher(7)))

                    "ignore-list" -> delegate.forwardCommand(FragmentScreen("ignore_list", false, FragmentDispatcher(14)))

                    "collections" -> {
                        viewModel.authManager.user?.let { user ->
                            delegate.forwardCommand(FragmentScreen("user_collection_" + user.id, false, UserScreen(user, 0)))
                        }
                    }
                }
            }
        }
        closeDrawer()
    }

    /**
     * The menu tab opens the drawer and returns true to consume the selection. Every other tab
     * returns false.
     */
    override fun interceptTabSelected(id: Int): Boolean {
        val b = binding
        if (id == R.id.menuItem) {
            b.drawerLayout.openDrawer(GravityCompat.END)
            return true
        }
        return false
    }

    /**
     * Gatekeeps reader launches. A logged-out user on a source that matches isHentaiOrSlashId gets
     * the auth-required prompt. When isMediaAllowed returns true for the media, a toast of type 2
     * is shown in place of the launch. Otherwise the reader starts through readerLauncher, and its
     * result returns to onActivityResult.
     */
    override fun onSettingsChanged(intentBuilder: ReaderActivity.IntentBuilder) {
        val isAuthorized = viewModel.authManager.hasToken()
        val media = intentBuilder.media
        if (!isAuthorized && SourceType.isHentaiOrSlashId(media.source)) {
            supportFragmentManager.showAuthRequired()
            return
        }
        val isHentai = AppManager.AppUtils.isMediaAllowed(media)
        if (isHentai) {
            showToast(
                LibToast(
                    2,
                    getString(R.string.censored_not_available)
                )
            )
        } else {
            readerLauncher.launch(intentBuilder.intent)
        }
    }
}
