/*
 * Shows link-coloured, un-underlined text that runs the callback on click. When the clicked view
 * is a CheckBox, its checked state, read right after the callback, is posted back to it through
 * CheckBoxUpdater on a later message-loop pass.
 */
package app.ui.colors

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox

@Suppress("unused")
public class CheckBoxToggleSpan(public val callback: () -> Unit) : ClickableSpan() {
    public override fun onClick(widget: View) {
        callback()
        if (widget is CheckBox) {
            val newState: Boolean = widget.isChecked
            widget.post(CheckBoxUpdater(widget, newState))
        }
    }

    public override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
