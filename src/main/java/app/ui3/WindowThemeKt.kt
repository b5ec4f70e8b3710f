/*
 * Switches the activity between its night and day look by recreating it. The status bar icon
 * appearance serves as the record of which look is active. applyNightMode does nothing and returns
 * false when that appearance already matches the wanted mode. Otherwise it recreates the activity
 * with zero animations and returns true.
 */
package app.ui3

import android.content.res.Configuration
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Dark here means the status bar is not set to light appearance.
 */
fun FragmentActivity.isDarkStatusBar(): Boolean {
    return !WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars
}

fun FragmentActivity.applyNightMode(nightModeCompat: Int): Boolean {
    // 2 follows the system configuration, 1 is always night
    val isNightMode = when (nightModeCompat) {
        2 -> resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        1 -> true
        else -> false
    }

    val current = isDarkStatusBar()

    // Example: mode 1 while the status bar is already dark returns false without recreating.
    if ((current && isNightMode) || (!current && !isNightMode)) {
        return false
    }

    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> overrideActivityTransition(0, 0, 0, -1)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> @Suppress("DEPRECATION") overridePendingTransition(0, 0, -1)
        else -> @Suppress("DEPRECATION") overridePendingTransition(0, 0)
    }
    // Zero animations are set both before and after recreate, so neither the closing nor the
    // reopening of the activity is animated.
    recreate()
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> overrideActivityTransition(0, 0, 0, -1)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> @Suppress("DEPRECATION") overridePendingTransition(0, 0, -1)
        else -> @Suppress("DEPRECATION") overridePendingTransition(0, 0)
    }
    return true
}
