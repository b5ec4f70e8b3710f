package events

import androidx.fragment.app.FragmentActivity
import fragments.setFragmentResult

/** The activity-wide result delivery in the plain-call form the screens write. */
object ScreenEvents {
    @JvmStatic
    fun send(activity: FragmentActivity, key: String, result: Any?) = activity.setFragmentResult(key, result)
}
