/*
 * View click listener that dismisses the dialog held in the shared ref; while the ref is still
 * empty, a click does nothing.
 */
package app.ui3

import android.content.DialogInterface
import android.view.View
import kotlin.jvm.internal.Ref

class DismissClickListener(
	val type: Int,
	val dialog: Ref.ObjectRef<DialogInterface?>,
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (type) {
			0 -> dialog.element?.dismiss()
			1 -> dialog.element?.dismiss()
			else -> dialog.element?.dismiss()
		}
	}
}
