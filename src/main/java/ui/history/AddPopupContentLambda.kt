/*
 * Adds the wrapped menu view as a child of whichever layout group it is invoked with.
 */
package ui.history

import android.widget.LinearLayout
import app.ui.sheet.MenuView

// Аргумент group: LinearLayout
class AddPopupContentLambda(
    private val view: MenuView
) : (LinearLayout) -> Unit {
    override fun invoke(group: LinearLayout) {
        group.addView(view)
    }
}
