/*
 * Handles one of two actions chosen at construction: action 0 opens the downloads screen and
 * closes the drawer, and any other value shows the update bottom sheet and leaves the drawer as it
 * is.
 */
package app.main

import android.view.View
import app.ui.dispatch.FragmentFactoryDispatcher
import app.update.UpdateBottomSheet
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.ui.main.MainActivity

class DownloadsClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.navigationDelegate.forwardCommand(
                    FragmentScreen(
                        "downloads", false, FragmentFactoryDispatcher(10))
                )
                activity.closeDrawer()
            }

            else -> {
                UpdateBottomSheet().show(activity.supportFragmentManager, "UpdateBottomSheet")
            }

        }
    }
}
