/*
 * Base activity that owns the view binding, picks a light or dark theme from a stored mode, and
 * routes back presses. On creation, the theme comes from the mode and configuration. The home
 * button and the back dispatcher share one path: the activity first, then the top visible resumed
 * fragment, then finish. On a configuration change in follow-system mode, the light-status-bar
 * flag is compared with the new night mode, and the activity recreates on a mismatch. Dialog
 * fragments are dismissed on every pause.
 */
package app.ui

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding
import app.client.AppManager
import content2.SourceTypes
import ui.util.BackHandler

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity(), InsetsAware {
    override var insets: Insets? = null

    override val isInsetsDisabled: Boolean = false

    fun applyInsetsListener(
        view: View,
        type: Int,
        block: (v: View, insets: Insets, rect: Rect) -> Unit
    ) = view.listenInsets(type, block)

    lateinit var binding: B
        private set

    protected open val themeKey: String = "theme"
    /**
     * Read once per instance and cached, so a preference change takes effect only when the
     * activity is recreated. The default is 0 (light) when AppManager.isCensored() is true, else 2
     * (follow the system).
     */
    protected open val themeMode: Int by lazy {
        PreferenceManager.getDefaultSharedPreferences(this).getInt(
            themeKey,
            if (AppManager.isCensored()) 0 else 2
        )
    }

    /**
     * Must run before binding is read, because the lateinit property throws until this assigns it.
     */
    protected fun setBindingView(block: B) {
        binding = block
        super.setContentView(binding.root)
    }

    protected open fun isHandlingBack(): Boolean = false
    protected open fun canNavigateBack(): Boolean = false

    /**
     * If nothing consumes back and canNavigateBack() returns true, nothing happens here; a
     * subclass returning true must navigate some other way.
     */
    protected fun handleBackPressed() {
        if (isHandlingBack()) return

        // Only the last fragment that is shown and resumed (the shown tab) gets a chance to consume back.
        val topAttached = supportFragmentManager.fragments
            .lastOrNull { it.isVisible && it.isResumed }

        if (topAttached is BackHandler && topAttached.handleBack()) {
            return
        }

        if (!canNavigateBack()) {
            finish()
        }
    }

    /**
     * The toolbar's up button takes the same path as the system back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            handleBackPressed()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set right after super.onCreate, so subclasses that call super first inflate
        // their views under the chosen theme.
        applyConfiguration(resources.configuration)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Added in onPostCreate with this activity as lifecycle owner. The dispatcher runs the
        // most recently added callback first, so this one takes priority over callbacks added
        // during onCreate.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
    }

    override fun onPause() {
        // Only the activity's direct fragments are checked; dialogs nested in child fragment
        // managers are not dismissed here.
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) fragments.forEach {
            if (it is DialogFragment) it.dismiss()
        }
        super.onPause()
    }

    /** isDark: the callers pass true for the dark theme (mode 1, or the system's night mode). */
    fun applyTheme(isDark: Boolean) {
        val resource = SourceTypes.defaultSourceType.run { if (isDark) darkThemeRes else lightThemeRes }
        setTheme(resource)

        // The controller picks its implementation by SDK level: 30 and up, 26 to 29, or below 26.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Light status bars (dark icons) go with the light theme.
        controller.isAppearanceLightStatusBars = !isDark

        // Navigation bar icons follow the same rule as the status bar icons.
        val controller1 = WindowInsetsControllerCompat(window, window.decorView)
        controller1.isAppearanceLightNavigationBars = !isDark
    }

    /**
     * Open so subclasses can react to configuration. For example, mode 2 with UI_MODE_NIGHT_YES in
     * uiMode gives applyTheme(true).
     */
    open fun applyConfiguration(config: Configuration) {
        // Modes 0 and 1 force a theme, any other mode follows the system night mode
        when (themeMode) {
            0 -> applyTheme(false)
            1 -> applyTheme(true)
            else ->
                applyTheme((config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Read fresh from preferences instead of the cached themeMode, so a mode stored since
        // creation is honoured here.
        val mode = PreferenceManager.getDefaultSharedPreferences(this).getInt(
            themeKey,
            if (AppManager.isCensored()) 0 else 2
        )
        if (mode == 2) {
            val uiViewController = WindowInsetsControllerCompat(window, window.decorView)
            // The light-status-bar flag set by applyTheme records which theme is current. For
            // example, light bars with a new night-yes config is a mismatch, which leads to
            // reapply and recreate.
            val isDarkMode = !uiViewController.isAppearanceLightStatusBars

            val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (isDarkMode != (nightMode == Configuration.UI_MODE_NIGHT_YES)) {
                applyTheme(nightMode == Configuration.UI_MODE_NIGHT_YES)
                // Forced modes 0 and 1 never recreate here; only follow-system mode reacts to a
                // night-mode change.
                recreate()
            }
        }
    }
}
