package app.ui3

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import popup.Popup

/**
 * Dismisses the referenced popup, if one is set, when the view is touched.
 */
class DismissOnTouch(val dialogRef: Ref.ObjectRef<Popup>) : Function2<View, MotionEvent, Unit> {
    /**
     * Runs for every motion event, not only the first touch. A null element does nothing.
     */
    override fun invoke(view: View, event: MotionEvent) {
        dialogRef.element?.dismiss()
    }
}
