/*
 * On each click, dismisses the dialog currently held in the shared reference, and skips the call
 * while it is null.
 */
package app.ignore

import android.content.DialogInterface
import android.view.View
import kotlin.jvm.internal.Ref

class DialogDismissOnceListener(
    private val dialog: Ref.ObjectRef<DialogInterface?>
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element?.dismiss()
    }
}
