/*
 * Closes a dialog on click, reading it from the shared holder only at click time, so the holder
 * can be filled after this listener is built.
 */
package app.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class DialogDismissClickListener(private val kind: Int, private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (dialog.element as AlertDialog?)?.dismiss()
            else -> (dialog.element as DialogInterface?)?.dismiss()
        }
    }
}
