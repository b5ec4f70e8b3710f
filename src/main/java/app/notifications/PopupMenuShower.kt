/*
 * Once the popup window exists, routes the menu's selections to a handler that also dismisses that
 * window.
 */
package app.notifications

import android.widget.PopupWindow
import app.ui.sheet.MenuView

class PopupMenuShower(
    private val menu: MenuView,
    private val fragment: NotificationsFragment
) : (PopupWindow) -> Unit {

    override fun invoke(window: PopupWindow) {
        menu.onItemSelected = (PopupMenuItemHandler(fragment, window))
    }
}
