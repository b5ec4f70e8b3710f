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
     * Registered when the view had no text yet. On the first change the watcher removes itself,
     * so the text that insertImage sets does not call it again, then inserts the image at position.
     */
    override fun afterTextChanged(s: Editable) {
        spanner.view!!.removeTextChangedListener(this)
        imageTagHandler.insertImage(SpannableStringBuilder(s), position, bitmapDrawable)
    }
}
