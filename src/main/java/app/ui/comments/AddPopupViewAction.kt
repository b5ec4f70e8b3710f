/*
 * Adds the given MenuView as a child of whatever LinearLayout it is invoked with.
 */
package app.ui.comments

import android.widget.LinearLayout
import app.ui.sheet.MenuView

class AddPopupViewAction(private val popup: MenuView) : (LinearLayout) -> Unit {
    override fun invoke(controls: LinearLayout) {
        controls.addView(popup)
    }
}
