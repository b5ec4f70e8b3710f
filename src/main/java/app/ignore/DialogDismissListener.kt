/*
 * Dismisses whatever dialog the shared reference holds on each click; while it holds null, clicks
 * do nothing.
 */
package app.ignore

import android.content.DialogInterface
import android.view.View
import kotlin.jvm.internal.Ref

class DialogDismissListener(
    private val dialog: Ref.ObjectRef<DialogInterface?>
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element?.dismiss()
    }
}
