/*
 * Runs on the view's queue after an image loads, copying the view's current text into a builder
 * and having imageTagHandler insert the drawable at position.
 */
package app.html.handlers

import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import app.html.spans.HtmlConverter

class ImageAttachRunnable(
    private val position: Int,
    private val bitmapDrawable: BitmapDrawable,
    private val spanner: HtmlConverter,
    private val imageTagHandler: ImageTagHandler,
) : Runnable {
    override fun run() {
        imageTagHandler.insertImage(
            SpannableStringBuilder(spanner.view?.text),
            position,
            bitmapDrawable,
        )
    }
}
