/*
 * Clickable span that opens the comments list when tapped.
 */
package app.ui.comments

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.comments2.CommentsView

internal class LinkClickSpan(private val callback: CommentsView) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback.showCommentsList()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Overrides without calling super, so the text takes the link colour but no underline.
        ds.color = ds.linkColor
    }
}
