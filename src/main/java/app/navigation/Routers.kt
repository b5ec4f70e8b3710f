package app.navigation

import androidx.fragment.app.Fragment
import app.hilt.StatusModel
import app.hilt.StatusProvider

/**
 * The router of the screen that holds [fragment]: the nearest StatusProvider among the fragment
 * and its parents (a tab), else the activity.
 */
fun findRouter(fragment: Fragment): StatusModel {
    var current: Fragment? = fragment
    while (current != null) {
        if (current is StatusProvider) return current.status
        current = current.parentFragment
    }
    return (fragment.requireActivity() as StatusProvider).status
}

@JvmName("routerOf")
fun Fragment.findRouter(): StatusModel = findRouter(this)
