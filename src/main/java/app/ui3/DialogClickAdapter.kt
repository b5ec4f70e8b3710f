/*
 * Turns an index-only callback into a dialog action; the ref is read on each call, so the dialog
 * can be set after construction.
 */
package app.ui3

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DialogClickAdapter(
    val action: (DialogInterface, Int) -> Unit,
    val dialog: Ref.ObjectRef<DialogInterface>,
) : (Int) -> Unit {

    override fun invoke(which: Int) {
        action(dialog.element, which)
    }
}
