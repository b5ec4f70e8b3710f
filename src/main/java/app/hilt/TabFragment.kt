/*
 * Hosts one tab's fragment stack in its child fragment manager, driven by a Cicerone router
 * selected by the tcf_extra_name argument. The router is created once per name in the injected
 * ProviderMap. The TabContainerNavigator is attached to that router only between onResume and
 * onPause. An observer on the activity lifecycle picks the tab's root screen on first creation,
 * and back stack changes toggle the bottom bar depending on whether the current child is a
 * TopLevelScreen. The router is exposed through getStatus so MainNavigator can forward commands to
 * the active tab.
 */
package app.hilt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.client.AppManager
import app.ui.binding.FrameBinding2
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.FragmentScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import screens.AppBarScreen
import screens.Screens
import session.AuthManager
import ui.util.BackHandler
import ui.util.TopLevelScreen

@AndroidEntryPoint
class TabFragment :
    HiltFragment<FrameBinding2>(),
    FragmentManager.OnBackStackChangedListener,
    StatusProvider {
    companion object {
        const val DEFAULT_ARGS = 0
    }

    @Inject
    internal lateinit var ciceroneHolder: ProviderMap

    @Inject
    internal lateinit var authManager: AuthManager

    /**
     * Built lazily because requireActivity and childFragmentManager are only usable once the
     * fragment is attached.
     */
    private val navigator by lazy { TabContainerNavigator(this, requireActivity(), childFragmentManager) }

    private val routerHolder by lazy {
        val holder = ciceroneHolder
        val key = requireArguments().getString("tcf_extra_name")!!
        // A missing tcf_extra_name throws; the Cicerone is stored under the name, so a later
        // TabFragment with the same name reuses the same router.
        holder.cicerones.getOrPut(key) { Cicerone.create(StatusModel()) }
    }

    private val router by lazy { routerHolder.router }

    override fun onPause() {
        // While no navigator is set, router commands are not applied to this fragment's container;
        // onResume sets it again.
        routerHolder.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        routerHolder.getNavigatorHolder().setNavigator(navigator)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FrameBinding2 {
        val rootView = inflater.inflate(R.layout.fragment_tab_container, container, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        return FrameBinding2(rootView as FrameLayout)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(this)
    }

    inner class StartPageObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Only an empty container gets a root screen, so a container restored with its
            // fragments keeps them.
            if (childFragmentManager.findFragmentById(R.id.ftc_container) == null) {
                var screen: FragmentScreen? = null

                // An unlisted name leaves screen null and no root is set. Notifications and
                // bookmarks are decided by state at this moment: censored mode wins, then a stored
                // token gives the real screen, otherwise the auth screen.
                when (requireArguments().getString("tcf_extra_name")!!) {
                    "catalog" -> {
                        screen = FragmentScreen("catalog", true, Screens.catalogScreen())
                    }
                    "home" -> {
                        screen = FragmentScreen("home", true, Screens.homeScreen())
                    }
                    "notifications" -> {
                        screen =
                            when {
                                AppManager.isCensored() -> {
                                    Screens.censoredScreen()
                                }
                                authManager.hasToken() -> {
                                    FragmentScreen("notifications", true, Screens.notificationsScreen())
                                }
                                else -> {
                                    FragmentScreen("auth", false, Screens.authScreen())
                                }
                            }
                    }
                    "bookmarks" -> {
                        screen =
                            when {
                                AppManager.isCensored() -> {
                                    Screens.censoredScreen()
                                }
                                authManager.hasToken() -> {
                                    FragmentScreen("bookmarks", true, Screens.bookmarksScreen())
                                }
                                else -> {
                                    FragmentScreen("auth", false, Screens.authScreen())
                                }
                            }
                    }
                    "settings" -> {
                        screen =
                            FragmentScreen(
                                "settings",
                                false,
                                AppBarScreen(false),
                            )
                    }
                }

                screen?.let {
                    routerHolder.router.newRootScreen(it)
                }
            }
            // Removing itself means the start page setup runs once per registration.
            owner.lifecycle.removeObserver(this)
        }

        override fun onResume(owner: LifecycleOwner) {}

        override fun onPause(owner: LifecycleOwner) {}

        override fun onDestroy(owner: LifecycleOwner) {}

        override fun onStart(owner: LifecycleOwner) {}

        override fun onStop(owner: LifecycleOwner) {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycleOwner: LifecycleOwner = requireActivity()
        // Registered on the activity, not this fragment; an observer added after the activity is
        // created still receives onCreate because the lifecycle brings new observers up to its
        // current state.
        lifecycleOwner.lifecycle.addObserver(StartPageObserver())
    }

    override fun handleBack(): Boolean {
        val backHandlerFragment = childFragmentManager.findFragmentById(R.id.ftc_container)
        // Back counts as handled only if the current child in the container implements BackHandler
        // and reports that it consumed the event.
        val isHandled = backHandlerFragment is BackHandler && backHandlerFragment.handleBack()
        return isHandled
    }

    /**
     * The router is the StatusModel passed to Cicerone.create, so callers issuing commands through
     * it navigate inside this tab.
     */
    override fun getStatus(): StatusModel = router

    override fun onBackStackChanged() {
        val currentFragmentManager = childFragmentManager
        // The last fragment in the child manager is taken as the current one, and an empty manager
        // changes nothing; as in TabContainerNavigator.onNewFragment, a TopLevelScreen is told it
        // is shown and the bottom bar is hidden, while any other fragment makes it visible.
        val currentFragment = currentFragmentManager.fragments.lastOrNull()
        if (currentFragment == null) return

        if (currentFragment is TopLevelScreen) {
            val activity = requireActivity()
            currentFragment.onShown()
            MainActivity.run { activity.setBottomViewVisible(false) }
        } else {
            MainActivity.run { requireActivity().setBottomViewVisible(true) }
        }
    }
}
