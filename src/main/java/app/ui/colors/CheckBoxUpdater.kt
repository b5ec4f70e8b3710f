/*
 * Sets the stored checked state on the widget when run; the cast throws if the widget is not a
 * CheckBox.
 */
package app.ui.colors

import android.view.View
import android.widget.CheckBox

class CheckBoxUpdater(private val widget: View, private val checked: Boolean) : Runnable {
    public override fun run() {
        (widget as CheckBox).isChecked = checked
    }
}
