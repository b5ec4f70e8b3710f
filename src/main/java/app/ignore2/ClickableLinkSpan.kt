/*
 * Marks a run of text as a link that, when tapped, asks the listener to show its missing-article
 * toast, drawn in the theme's primary text color.
 */
package app.ignore2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.ignore.IgnoreListCallback
import app.util.resolveThemeAttr

class ClickableLinkSpan(
    private val textView: TextView,
    private val listener: IgnoreListCallback
) : ClickableSpan() {
    override fun onClick(widget: View) = listener.showMissingArticleToast()

    /**
     * Super is not called, so the default link color and underline are not applied; only the color
     * set here is.
     */
    override fun updateDrawState(ds: TextPaint) {
        with(ds) {
            color = textView.context.resolveThemeAttr(
                android.R.attr.textColorPrimary
            )
        }
    }
}
