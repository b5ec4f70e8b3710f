/*
 * Dialog button listener that runs the confirm lambda whichever button fired.
 */
package app.ui3

import android.content.DialogInterface

class ConfirmClickListener(
	val confirm: () -> Unit,
) : DialogInterface.OnClickListener {
	override fun onClick(unused: DialogInterface, i: Int) {
		confirm.invoke()
	}
}
