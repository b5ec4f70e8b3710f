package app.navigation

import androidx.fragment.app.FragmentActivity
import app.hilt.StatusProvider
import com.github.terrakok.cicerone.androidx.FragmentScreen

/** The navigator of [activity]'s current tab. */
fun getNavigator(activity: FragmentActivity): TabNavigator = TabNavigator(activity)

/**
 * Opens screens in the tab the activity shows (its primary navigation fragment, as the main
 * screen's navigator sets it); when that is not a tab, the screen is dropped.
 */
class TabNavigator(private val activity: FragmentActivity) {
    fun open(screen: FragmentScreen) {
        (activity.supportFragmentManager.primaryNavigationFragment as? StatusProvider)?.status?.navigateTo(screen)
    }
}
