/*
 * Link span that opens its URL in the app, adding a scheme when none is given, and hides its text
 * unless its link state allows drawing.
 */
package ru.zenvavo.utils.ui.spans

import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.core.net.toUri
import app.ui.colors.AbstractClickSpan
import app.util.AndroidUtils

/**
 * Link span that opens its URL on click and takes its color from the link state
 */
class LibLinkSpan(
    val context: Context, url: String, var linkState: AbstractClickSpan?,
) : URLSpan(url) {
    override fun onClick(widget: View) {
        val mUrl = if (!url.startsWith("https://") && !url.startsWith("http://")) "https://$url" else url
        mUrl
            .toUri()
            .also { AndroidUtils.openLinkInApp(context, it) }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Color 0 is fully transparent, so a non-null state whose flag is not true hides the link.
        ds.color = if (linkState?.flag?.get() == true || linkState == null) {
            ds.linkColor
        } else {
            // transparent
            0
        }
        ds.isUnderlineText = false
    }
}
