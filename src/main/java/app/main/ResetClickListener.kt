/*
 * Action 0 starts the OAuth login flow, and any other action opens the search screen; both paths
 * close the drawer afterwards.
 */
package app.main

import android.view.View
import ru.zenvavo.ui.main.MainActivity
import screens.Screens

class ResetClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.startOAuthLogin()
                activity.closeDrawer()
            }

            else -> {
                activity.navigationDelegate.forwardCommand(Screens.searchScreen())
                activity.closeDrawer()
            }
        }
    }
}
