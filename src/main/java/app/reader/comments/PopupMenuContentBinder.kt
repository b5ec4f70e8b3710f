/*
 * Adds the held MenuView as a child of whichever LinearLayout it is given.
 */
package app.reader.comments

import android.widget.LinearLayout
import app.ui.sheet.MenuView

class PopupMenuContentBinder(
    private val popupView: MenuView,
) : (LinearLayout) -> Unit {
    override fun invoke(group: LinearLayout) {
        group.addView(popupView)
    }
}
