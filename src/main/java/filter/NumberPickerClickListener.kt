/*
 * Passes the picker's value, read at click time, to the confirm action, whichever dialog button
 * was pressed.
 */
package filter

import android.content.DialogInterface
import android.widget.NumberPicker

class NumberPickerClickListener(
    private val confirmAction: (Int) -> Unit,
    private val numberPicker: NumberPicker,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        confirmAction(numberPicker.value)
    }
}
