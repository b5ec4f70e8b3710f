/*
 * String and text helpers: a random alphanumeric generator, stripping of trailing HTML breaks and
 * closing tags, SI byte formatting, clipboard copy with a toast, span removal and first-letter
 * capitalisation. Extension forms hold the logic, and the plain-call wrappers just forward to
 * them.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.widget.Toast
import java.text.StringCharacterIterator
import ru.zenvavo.LibApp

object StringUtils {

    /**
     * Draws each character from 62 letters and digits. A length of 0 or below yields an empty
     * string, since the range is empty.
     */
    fun randomAlphanumeric(length: Int): String {
        val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length).map { allowedChars.random() }.joinToString("")
    }

    /**
     * Trailing tags are peeled one at a time and the function recurses, so "a<br></span>" becomes
     * "a". Only then is every occurrence of the spoiler opening markup removed, wherever it
     * appears.
     */
    fun String.stripTrailingBreaks(): String {
        return when {
            endsWith("</span>") -> dropLast(span_close.length).stripTrailingBreaks()
            endsWith("</div>") -> dropLast(div_close.length).stripTrailingBreaks()
            endsWith("<br>") -> dropLast(br.length).stripTrailingBreaks()
            endsWith("<br />") -> dropLast(br_slash.length).stripTrailingBreaks()
            endsWith("</br>") -> dropLast(br_close.length).stripTrailingBreaks()
            else -> replace(docspan, "")
        }
    }

    private const val docspan = "<div class=\"comment__spoiler\"><span class=\"spoiler-text\">"
    private const val br = "<br>"
    private const val br_slash = "<br />"
    private const val span_close = "</span>"
    private const val div_close = "</div>"
    private const val br_close = "</br>"

    /**
     * Uses powers of 1000. The 999950 threshold makes values that would round up move to the next
     * unit: 999,949 gives "999.9 kB", 999,999 gives "1.0 MB", and 1,500,000 gives "1.5 MB".
     * Negative values are handled the same way, and the decimal separator follows the default
     * locale.
     */
    fun formatByteCount(bytes: Long): String {
        if (-1000 < bytes && bytes < 1000) {
            return "$bytes B"
        }
        // The iterator starts on 'k', and each division by 1000 advances it one unit.
        val ci = StringCharacterIterator("kMGTPE")
        var mutableBytes = bytes
        while (mutableBytes <= -999950 || mutableBytes >= 999950) {
            mutableBytes /= 1000
            ci.next()
        }
        return String.format("%.1f %cB", mutableBytes / 1000.0, ci.current())
    }

    /**
     * Uses the application context, so it works from any caller, and shows a short toast after
     * setting the clip.
     */
    fun CharSequence.copyToClipboard() {
        val cm = LibApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("label", this))
        Toast.makeText(LibApp.appContext, "Текст скопирован.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes every span of the class that overlaps the range, not only spans contained in it.
     */
    fun <T> Spannable.removeSpans(start: Int, end: Int, clazz: Class<T>) {
        getSpans(start, end, clazz).forEach { removeSpan(it) }
    }

    // Plain-call forms of the extensions here, as the callers write them.
    @JvmName("stripTrailingBreaksOf")
    fun stripTrailingBreaks(text: String) = text.stripTrailingBreaks()
    @JvmName("removeSpansFrom")
    fun <T> removeSpans(spannable: Spannable, start: Int, end: Int, clazz: Class<T>) = spannable.removeSpans(start, end, clazz)
    @JvmName("copyTextToClipboard")
    fun copyToClipboard(text: CharSequence) = text.copyToClipboard()
    @JvmName("capitalizeText")
    fun capitalize(text: CharSequence) = text.capitalize()

    /**
     * A non-empty input comes back as a String with its first character upper-cased. An empty
     * input is returned unchanged.
     */
    fun CharSequence.capitalize(): CharSequence {
        return if (isNotEmpty()) {
            get(index = 0).uppercaseChar().toString() + subSequence(startIndex = 1, endIndex = length)
        }  else {
            this
        }
    }
}
