package app.html.handlers

import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import app.html.spans.HtmlConverter

class ImageInsertWatcher(
    private val position: Int,
    private val bitmapDrawable: BitmapDrawable,
    private val spanner: HtmlConverter,
    private val imageTagHandler: ImageTagHandler,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Registered when the view had no text yet. The first change inserts the image at position,
     * then the watcher removes itself.
     */
    override fun afterTextChanged(s: Editable) {
        imageTagHandler.insertImage(SpannableStringBuilder(s), position, bitmapDrawable)
        spanner.view!!.removeTextChangedListener(this)
    }
}
