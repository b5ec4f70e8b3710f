/*
 * Function object that, given the popup window, routes item selections in the controls section to
 * a SortSelectAction bound to that window.
 */
package app.tabtop

import android.widget.PopupWindow
import app.ui.sheet.ControlsSectionView

class PopupWindowAction(
    private val view: ControlsSectionView,
    private val fragment: TopViewsFragment
) : (PopupWindow) -> Unit {

    override fun invoke(popupWindow: PopupWindow) {
        view.onItemSelected = SortSelectAction(fragment, popupWindow)
    }
}
