/*
 * Binds the menu's selection handler to the given popup, so a pick can confirm clearing and then
 * dismiss that popup.
 */
package ui.history

import android.widget.PopupWindow
import app.ui.sheet.MenuView

class PopupMenuSetup(
    private val anchor: MenuView,
    private val fragment: HistoryFragment
) : (PopupWindow) -> Unit {
    override fun invoke(popup: PopupWindow) {
        anchor.onItemSelected = DeleteConfirmLambda(
           fragment = fragment,
            popup = popup
        )
    }
}
