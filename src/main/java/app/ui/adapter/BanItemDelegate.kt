/*
 * Sets up a ban row's view holder. Once per holder it tints and animates the details button and
 * wires its expand listener. On each bind it fills status, dates, reason and comment from the
 * BanItem.Ban. The status color comes from a theme attribute chosen by the status code, and the
 * date strings are formatted resources parsed as HTML.
 */
package app.ui.adapter

import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat
import androidx.core.text.buildSpannedString
import app.ui.binding.ItemBanBinding
import app.ui.comments.ExpandClickListener
import app.util.ThemeUtils
import app.util.animateOnTouch
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.mangalib.lite.R

val BanItemDelegate: AdapterDelegateViewBindingViewHolder<BanItem.Ban, ItemBanBinding>.() -> Unit = {
    binding.buttonDetails.backgroundTintList = ColorStateList.valueOf(
        ThemeUtils.resolveThemeAttr(
            context,
            R.attr.textColor
        )
    ).withAlpha(20)

    binding.buttonDetails.animateOnTouch(0.96f)
    binding.buttonDetails.setOnClickListener(ExpandClickListener(this, 3))

    bind {
        // A local copy of the holder's item lets the null checks below smart-cast its properties.
        val item = item

        // Status code 2 selects the blue attribute; any other code, such as 1 or 3, selects red.
        val statusColor = ThemeUtils.resolveThemeAttr(
            context, if (item.status.first == 2) R.attr.blue else R.attr.red
        )

        binding.textViewStatus.backgroundTintList =
            ColorStateList.valueOf(statusColor).withAlpha(20)
        binding.textViewStatus.text = item.status.second

        binding.textViewCreatedAt.text = if (item.createdAt == null) null else {
            val text = getString(R.string.from_date, item.createdAt)
            // On API 24 and up the compact HTML mode is used; older devices fall back to the
            // single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(
                    text, HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                Html.fromHtml(text)
            }
        }

        binding.textViewExpiredAt.text = if (item.expiredAt == null) null else {
            val text = getString(R.string.to_date, item.expiredAt)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(
                    text, HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                Html.fromHtml(text)
            }
        }

        binding.textViewReason.text = item.reason.second
        // The comment line always starts with the label, even when there is no comment.
        binding.textViewComments.text = buildSpannedString {
            val comment = getString(R.string.comment)
            append("$comment ")
            // The span covers the label plus its trailing space: a 7-character label gives the
            // range 0 until 8.
            setSpan(
                ForegroundColorSpan(
                    ThemeUtils.resolveThemeAttr(
                        context, R.attr.textColorSecondary
                    )
                ),
                0,
                comment.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A null or empty comment leaves only the label.
            if (!item.comment.isNullOrEmpty()) {
                append(item.comment)
            }
        }
    }
}
