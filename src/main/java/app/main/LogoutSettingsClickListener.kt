/*
 * Action 0 shows a confirmation dialog with the logout description and an exit button, and runs
 * ClearDataAction only on confirm; this path leaves the drawer open. Any other action opens the
 * settings screen and closes the drawer.
 */
package app.main

import android.view.View
import app.ui3.showConfirmDialog
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import screens.AppBarScreen

class LogoutSettingsClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.showConfirmDialog(
                activity.getString(R.string.logout_desc),
                R.string.exit,
                onConfirm = ClearDataAction(activity)
            )

            else -> {
                activity.navigationDelegate.forwardCommand(
                    FragmentScreen(
                        "settings", false, AppBarScreen(true))
                )
                activity.closeDrawer()
            }
        }
    }
}
