/*
 * Applies the sort field picked in the popup to the fragment's view model and closes the popup.
 */
package app.ui2

import android.widget.PopupWindow

// Обработка выбора поля сортировки
class SortSelectionListener(
    private val popupWindow: PopupWindow,
    private val viewModel: BasePersonCatalogFragment<SortableListViewModel>
) : Function1<Int, Unit> {
    override fun invoke(selectedIndex: Int) {
        // getOrNull means an out-of-range index leaves sortBy unchanged, but the popup still
        // closes.
        val sortField = SortableListViewModel.SortField.values().getOrNull(selectedIndex)
        if (sortField != null) {
            viewModel.getViewModel().sortBy.value = sortField
        }
        popupWindow.dismiss()
    }
}
