/*
 * A clickable span that flips its flag on each click. When the flag is set, the text uses
 * activeColor; otherwise it uses color 0, which is fully transparent, so only the background
 * shows. After flipping the flag, onClick redraws the widget.
 */
package app.text.spans

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import app.ui.colors.AbstractClickSpan

class ToggleClickSpan(
    var activeColor: Int,
    var backgroundColor: Int,
    baseFlag: Boolean
) : AbstractClickSpan(baseFlag) {

    override fun updateDrawState(ds: TextPaint) {
        ds.bgColor = backgroundColor
        ds.color = if (flag.get()) activeColor else 0
    }

    override fun onClick(widget: View) {
        flag.set(!flag.get())
        // Setting a copy of the text on a TextView makes it apply updateDrawState again. Other
        // views are only invalidated.
        if (widget is TextView) {
            widget.text = SpannedString(SpannableStringBuilder().apply {
                append(widget.text)
            })
        } else {
            widget.invalidate()
        }
    }

}
