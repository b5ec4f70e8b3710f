/*
 * Dialog button listener that runs the given ClickCallback as a Runnable, whatever button was
 * pressed.
 */
package app.ui3

import android.content.DialogInterface
import callback.ClickCallback

class RunnableClickListener(
	callback: ClickCallback,
) : DialogInterface.OnClickListener {
	val runnable: Runnable = callback

	override fun onClick(unused: DialogInterface, i: Int) {
		runnable.run()
	}
}
