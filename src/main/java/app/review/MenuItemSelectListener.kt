/*
 * Handles a choice in a criteria dropdown dialog: the chosen item's title becomes the row's value
 * and the button's label, and the dialog closes.
 */
package app.review

import android.content.DialogInterface
import ru.zenvavo.ui.widgets.controls.MenuItem

class MenuItemSelectListener(private val valueField: ReviewCreateFragment.CriteriaRow, private val menuItems: List<MenuItem>) : (DialogInterface?, Int) -> Unit {

    override fun invoke(dialog: DialogInterface?, which: Int) {
        // which indexes menuItems directly, so an index outside the list throws.
        valueField.value = menuItems[which].title
        valueField.dropdownButton.text = valueField.value
        dialog?.dismiss()
    }
}
