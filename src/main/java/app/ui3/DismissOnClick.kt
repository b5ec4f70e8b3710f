package app.ui3

import android.view.View
import kotlin.jvm.internal.Ref
import popup.Popup

/**
 * Dismisses the referenced popup, if one is set, when the view is clicked.
 */
class DismissOnClick(val dialogRef: Ref.ObjectRef<Popup>) : Function1<View, Unit> {
    /**
     * Nothing happens while the reference holds no popup.
     */
    override fun invoke(view: View) {
        dialogRef.element?.dismiss()
    }
}
