/*
 * Action 0 opens the history screen and closes the drawer; any other action shows the sources
 * bottom sheet under the tag SourcesBottomSheet, the same tag the long-click listener uses, and
 * leaves the drawer open.
 */
package app.main

import android.view.View
import app.ui.dispatch.ViewFragmentDispatcher
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.ui.main.MainActivity

class HistoryClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.navigationDelegate.forwardCommand(
                    FragmentScreen(
                        "history", false, ViewFragmentDispatcher(14))
                )
                activity.closeDrawer()
            }

            else -> {
                val fragment = SourceSheetFragment()
                fragment.show(activity.supportFragmentManager, "SourcesBottomSheet")
            }

        }
    }
}
