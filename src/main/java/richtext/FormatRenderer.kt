package richtext

import android.text.SpannableStringBuilder
import app.model.content.CollectionOption

abstract class FormatRenderer<T : CollectionOption>(val formatter: RichTextFormatter) {
    /**
     * May append to the builder. When true, the applied range starts before anything appended
     * here; when false, it starts after it.
     */
    open fun shouldApply(builder: SpannableStringBuilder, format: T): Boolean = true

    abstract fun applyFormat(builder: SpannableStringBuilder, format: T, start: Int, end: Int)

    // The receiver form of ensureNewline the renderers call.
    fun SpannableStringBuilder.ensureNewline() = ensureNewline(this)

    /**
     * Appends a newline unless the builder (longer than two chars)
     * already ends with two newlines.
     */
    companion object {
        fun ensureNewline(builder: SpannableStringBuilder) {
            val len = builder.length
            // "ab\n\n" is left alone and "a\n" becomes "a\n\n". A builder of two chars or fewer
            // always gets one, so "" becomes "\n".
            if (len <= 2 || builder[len - 1] != '\n' || builder[len - 2] != '\n') {
                builder.append("\n")
            }
        }
    }
}
