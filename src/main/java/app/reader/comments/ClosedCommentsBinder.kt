/*
 * Turns a label row into a centered notice that comments are closed, followed by a tappable link
 * that calls onLinkClick.
 */
package app.reader.comments

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding
import app.text.LinkMovementHelper
import reader.comments.ClickListener
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class ClosedCommentsBinder(private val onLinkClick: ClickListener) : (@JvmSuppressWildcards AdapterDelegateScope<*, ItemLabelBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<*, ItemLabelBinding>) {
        with(scope.binding.textView) {
            gravity = Gravity.CENTER_HORIZONTAL
            textSize = 14f
            scope.binding.root.apply {
                val top = 28.dpToPxInt()
                val bottom = 22.dpToPxInt()
                val left = 28.dpToPxInt()
                val right = 28.dpToPxInt()

                setPadding(left, top, right, bottom)
                setBackgroundColor(scope.context.resolveThemeAttr(R.attr.colorForeground))
            }
            // Span clicks in a TextView are delivered through its movement method; without one the
            // link renders but taps do nothing.
            movementMethod = LinkMovementHelper
            setLinkTextColor(scope.context.resolveThemeAttr(android.R.attr.textColorPrimary))
            // Wrapping the builder in SpannedString hands the TextView an immutable copy of the
            // built text.
            text = SpannedString(SpannableStringBuilder().apply {
                append(scope.getString(R.string.comments_closed))
                // start marks the end of the notice, so the span covers the appended text
                // including its leading space. For a 20-character notice and a 12-character link
                // label, the span runs from 20 to 33.
                val start = length
                append(" ${scope.getString(R.string.more_details)}")
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary out of the link.
                setSpan(LinkSpan(onLinkClick), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }
    }
}
