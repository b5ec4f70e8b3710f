/*
 * Handles a pick from the period menu: shows the picked period's title, stores it in the shared
 * view model and closes the popup.
 */
package app.tabtop

import android.widget.PopupWindow
import app.model.sort.SortType

class SortSelectAction(
    private val fragment: TopViewsFragment,
    private val popupWindow: PopupWindow
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Index must follow SortType.values() order, as the menu items were built in that order.
        val selected = SortType.values()[index]

        fragment.binding!!.run {
            textViewTime.text = selected.title
        }

        fragment.viewModel.selectedSortFlow.value = selected
        popupWindow.dismiss()
    }
}
