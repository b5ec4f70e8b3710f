/*
 * Puts the sort-field and sort-direction rows into the popup's layout, sort field first.
 */
package app.ui2

import android.widget.LinearLayout
import app.ui.sheet.ControlsSectionView

// Добавляет пункты сортировки и направления сортировки в popup
class PopupItemsInitializer(
    private val sortItem: ControlsSectionView,
    private val orderItem: ControlsSectionView
) : Function1<LinearLayout, Unit> {
    override fun invoke(popupView: LinearLayout) {
        // A view with a parent already makes addView throw, so each row can be added only once.
        popupView.addView(sortItem)
        popupView.addView(orderItem)
    }
}
