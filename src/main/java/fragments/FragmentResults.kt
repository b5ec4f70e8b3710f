package fragments

import androidx.fragment.app.FragmentActivity
import app.hilt.StatusProvider

/**
 * Delivers result to every tab of the activity: each tab's router hands it to the listener its
 * screens registered under key (a tag such as "catalog", "bookmarks" or "preview_<id>"); a tab
 * with no such listener ignores it.
 */
fun FragmentActivity.setFragmentResult(key: String, result: Any?) {
    supportFragmentManager.fragments.forEach { tab ->
        if (result != null) (tab as? StatusProvider)?.status?.sendResult(key, result)
    }
}
