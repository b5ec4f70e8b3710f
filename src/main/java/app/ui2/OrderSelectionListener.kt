/*
 * Applies the sort direction picked in the popup to the fragment's view model, then closes the
 * popup.
 */
package app.ui2

import android.widget.PopupWindow
import app.model.sort.SortOrder

// Обработка выбора направления сортировки (order)
class OrderSelectionListener(
    private val popupWindow: PopupWindow,
    private val viewModel: BasePersonCatalogFragment<SortableListViewModel>
) : Function1<Int, Unit> {
    override fun invoke(selectedIndex: Int) {
        // Indexes SortOrder directly, so selectedIndex must fall within its values.
        val sortOrder = SortOrder.values().let { it[selectedIndex] }
        viewModel.getViewModel().sortOrder.value = sortOrder
        popupWindow.dismiss()
    }
}
