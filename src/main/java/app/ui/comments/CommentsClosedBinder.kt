/*
 * Binds the closed-comments notice row: centred 14sp text on the theme's foreground colour, then
 * the closed-comments message followed by a clickable details link. The link span calls back into
 * CommentsView to show the comments list.
 */
package app.ui.comments

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.view.Gravity
import app.comments2.CommentsView
import app.ui.binding.ItemLabelBinding
import app.util.ThemeUtils
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem
import app.text.LinkMovementHelper
import app.util.dpToPxInt
import ru.mangalib.lite.R

class CommentsClosedBinder(private val callback: CommentsView) : Function1<Any, Unit> {
    override fun invoke(adapter: Any) {
        adapter as AdapterDelegateViewBindingViewHolder<CommentItem.EmptyItem, ItemLabelBinding>

        adapter.binding.let { bind ->
            // Apply style
            val text = bind.textView
            text.gravity = Gravity.CENTER_HORIZONTAL

            // Apply style
            text.textSize = 14f
            bind.root.setPadding(
                /* left   = */ dpToPxInt(28),
                /* top    = */ dpToPxInt(28),
                /* right  = */ dpToPxInt(28),
                /* bottom = */ dpToPxInt(22)
            )

            // Apply style
            bind.root.setBackgroundColor(ThemeUtils.resolveThemeAttr(adapter.context, R.attr.colorForeground))

            // ClickableSpan clicks only fire when the text view uses a link-handling movement
            // method.
            text.movementMethod = LinkMovementHelper
            text.setLinkTextColor(ThemeUtils.resolveThemeAttr(adapter.context, android.R.attr.textColorPrimary))

            val content = SpannableStringBuilder()
            val msg = adapter.getString(R.string.comments_closed)
            content.append(msg)
            // Taken after the message, so the span also covers the leading space of the appended
            // details text.
            val start = content.length
            content.append(" " + adapter.getString(R.string.more_details))
            content.setSpan(LinkClickSpan(callback), start, content.length, SPAN_EXCLUSIVE_EXCLUSIVE)

            // Wrapped as an immutable SpannedString before being set.
            text.text = SpannedString(content)
        }
    }
}
