/*
 * Puts the given menu view into the popup's layout group when invoked.
 */
package app.notifications

import android.widget.LinearLayout
import app.ui.sheet.MenuView

class PopupMenuViewAdder(private val menuView: MenuView) : (LinearLayout) -> Unit {
    override fun invoke(group: LinearLayout) {
        group.addView(menuView)
    }
}
