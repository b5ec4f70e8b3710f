/*
 * Finds web URLs in a TextView's text and makes each a clickable link span with a fixed text size.
 * linkify takes the text as a Spannable, copying it only if needed, and gets match ranges from
 * getMatchedUrls. It optionally strips old link and size spans, adds new spans for each match and
 * writes the text back. A movement method is set only when something matched and the view has
 * none.
 */
package app.linkify

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.util.PatternsCompat
import app.text.LinkMovementHelper
import app.ui.colors.AbstractClickSpan
import ru.zenvavo.utils.ui.spans.LibLinkSpan

object Linkifier {
    @JvmStatic
    @SuppressLint("RestrictedApi")
    fun linkify(context: Context, view: TextView, clearExisting: Boolean) {
        val text = view.text
        val spannable = if (text is Spannable) text else SpannableString.valueOf(text)
        val matchedUrls = getMatchedUrls(spannable) ?: return
        // Clearing covers the whole text, not just the matched ranges, so every URLSpan and
        // AbsoluteSizeSpan goes, including ones set elsewhere.
        if (clearExisting) {
            val existingSpans =
                spannable.getSpans(0, spannable.length, URLSpan::class.java)
            for (linkSpan in existingSpans) spannable.removeSpan(linkSpan)

            val absoluteSizeSpans =
                spannable.getSpans(0, spannable.length, AbsoluteSizeSpan::class.java)
            for (absoluteSizeSpan in absoluteSizeSpans) spannable.removeSpan(absoluteSizeSpan)
        }

        with(spannable) {
            for (link in matchedUrls) {
                    val filteredSpans = getSpans(
                        link.start,
                        link.end,
                        AbstractClickSpan::class.java
                    )

                    // When several click spans overlap the match, the last one getSpans returns is
                    // handed to the link span; it is null if there are none.
                    val span = filteredSpans.lastOrNull()

                    setSpan(
                        LibLinkSpan(context, link.url, span),
                        link.start,
                        link.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // The size is 16 in dip units because the second argument is true.
                    setSpan(
                        AbsoluteSizeSpan(16, true),
                        link.start,
                        link.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
        }
        // Needed when the text was copied into a new SpannableString, since the view still holds
        // the old one.
        view.text = spannable

        if (matchedUrls.isNotEmpty() && view.movementMethod == null) {
            view.movementMethod = LinkMovementHelper.instance
        }
    }

    @SuppressLint("RestrictedApi")
    private fun getMatchedUrls(spannable: Spannable): MutableList<LinkMatch>? {
        val matcher = PatternsCompat.AUTOLINK_WEB_URL.matcher(spannable)
        val urls = ArrayList<LinkMatch>()

        if (spannable.isNotEmpty()) {
            if (matcher == null) return null
            while (matcher.find()) {
                val matchedUrl = matcher.group()
                val matchStart = matcher.start()
                val matchEnd = matcher.end()
                urls.add(
                    LinkMatch(
                        matchedUrl,
                        matchStart,
                        matchEnd
                    )
                )
            }
        }

        return urls
    }
}
