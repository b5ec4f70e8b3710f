/*
 * Connects both popup rows to listeners that update the fragment's view model and dismiss this
 * popup.
 */
package app.ui2

import android.widget.PopupWindow
import app.ui.sheet.ControlsSectionView

// Назначает обработчики выбора пунктам popup
class PopupMenuSetup(
    private val sortItem: ControlsSectionView,
    private val orderItem: ControlsSectionView,
    private val viewModel: BasePersonCatalogFragment<SortableListViewModel>
) : Function1<PopupWindow, Unit> {
    override fun invoke(popupWindow: PopupWindow) {
        // Each call replaces any earlier handler, binding the rows to the given popup.
        sortItem.onItemSelected = SortSelectionListener(popupWindow, viewModel)
        orderItem.onItemSelected = OrderSelectionListener(popupWindow, viewModel)
    }
}
