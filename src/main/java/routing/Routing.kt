package routing

import androidx.fragment.app.FragmentActivity
import app.hilt.StatusModel
import app.hilt.StatusProvider

/** The router of the tab added under tag, or null when no such tab is added. */
fun FragmentActivity.getRouter(tag: String): StatusModel? =
    (supportFragmentManager.findFragmentByTag(tag) as? StatusProvider)?.getStatus()
