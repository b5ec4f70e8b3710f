package app.navigation

import androidx.fragment.app.FragmentActivity
import routing.getRouter

/**
 * Sends data under key to the screens of every tab (catalog, bookmarks, home, notifications):
 * the result listener set under key in whichever tab receives it.
 */
fun postResult(activity: FragmentActivity, key: String, data: Any) {
    for (tag in arrayOf("home", "catalog", "bookmarks", "notifications")) {
        activity.getRouter(tag)?.sendResult(key, data)
    }
}
