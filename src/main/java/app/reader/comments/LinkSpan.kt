/*
 * Clickable text span that reports clicks to a ClickListener and draws in the paint's link colour.
 */
package app.reader.comments

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import reader.comments.ClickListener

class LinkSpan(
    private val callback: ClickListener
) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback.onLinkClicked()
    }

    /**
     * super is not called, so the text gets the link colour without the underline ClickableSpan
     * would add.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
    }
}
