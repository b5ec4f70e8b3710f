/*
 * Calls the confirm action with null on any dialog button click, whichever was pressed.
 */
package filter

import android.content.DialogInterface

class ConfirmClickListener(
    private val confirmAction: (Any?) -> Unit,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        confirmAction(null)
    }
}
