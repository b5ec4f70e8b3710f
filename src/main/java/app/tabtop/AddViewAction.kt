/*
 * Function object that adds the given controls section to a popup's item container.
 */
package app.tabtop

import android.widget.LinearLayout
import app.ui.sheet.ControlsSectionView

class AddViewAction(private val view: ControlsSectionView) : (LinearLayout) -> Unit {
    override fun invoke(controlsContainer: LinearLayout) {
        controlsContainer.addView(view)
    }
}
