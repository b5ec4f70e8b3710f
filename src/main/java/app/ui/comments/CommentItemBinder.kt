/*
 * Fully rebinds one comment row on every call and ignores payloads. It applies sticky styling for
 * commentType 2, indentation by reply level, the author, HTML body, date, avatar and votes, and
 * then the collapsed or expanded state. Expansion follows item.pinned. Whether the expand button
 * and the fade gradient show is decided only after the text has been laid out.
 */
package app.ui.comments

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.util.Formats
import app.ui.binding.CommentItemBinding
import app.adapter.AdapterDelegateScope
import app.html.spans.HtmlConverter
import images.ImageLoader
import comment.item.CommentItem
import items.CommentLevels
import app.linkify.Linkifier
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.dpToPxInt

class CommentItemBinder(
    private val holder: AdapterDelegateScope<CommentItem.TypedCommentItem, CommentItemBinding>,
    private val spannableFormatter: HtmlConverter
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        with(holder) {
            val binding = holder.binding
            val context = holder.context

            // kind 2 marks a sticky comment
            binding.constraintLayout.background = when {
                // Non-sticky rows set null explicitly, so a reused view drops a sticky background
                // left from an earlier bind.
                item.commentType == 2 -> getDrawable(R.drawable.bg_sticky_comment)
                else -> null
            }
            binding.buttonReply.isVisible = item.commentType != 2
            binding.buttonReport.isVisible = item.commentType != 2
            binding.imageViewSticky.isVisible = item.commentType == 2
            binding.frameGradient.backgroundTintList = when {
                item.commentType == 2 -> R.attr.stickyCommentCollapsedBackground
                else -> R.attr.colorForeground
            }.let { id -> ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(context, id)) }
            binding.buttonDropdown.updatePadding(left = dpToPxInt(if (item.commentType == 2) 2 else 12))

            val marginLevel = CommentLevels.levelOf(item)
            with(binding.constraintLayout) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // Example: level 2 gives a 28dp start margin here and 12 + 28 = 40dp left padding
                // on layoutLevel below; the 14dp step is rounded to pixels before it is
                // multiplied.
                params.marginStart = dpToPxInt(14) * marginLevel
                layoutParams = params
            }
            with(binding.layoutLevel) {
                updatePadding(left = dpToPxInt(12) + dpToPxInt(14) * marginLevel)
            }

            with(binding.textViewUsername) {
                text = item.comment.author.username
            }

            with(binding.textViewComment) {
                val spannableText = spannableFormatter.fromHtml(item.comment.content)

                text = spannableText

                if (item.commentType == 2) {
                    Linkifier.linkify(context, this, true)
                }
            }

            with(binding.textViewDate) {
                text = Formats.date(item.comment.date)
            }

            item.comment.author.avatar?.let {
                ImageLoader.loadImage(it, binding.imageView)
            }
            // Both paths call loadImage, so the avatar view is updated on every bind, with null
            // when there is no avatar.
            if (item.comment.author.avatar == null) ImageLoader.loadImage(null, binding.imageView)

            CommentDelegate.bindVotes(holder)

            with(binding.textViewComment) {
                // Pinned rows show every line; others are capped at 6, and the ellipsis check
                // below depends on that cap.
                maxLines = if (item.pinned) Integer.MAX_VALUE else 6
            }

            with(binding.buttonExpand) {
                val string = when {
                    item.pinned -> R.string.collapse
                    else -> R.string.show_in_full
                }
                text = getString(string)
            }

            with(binding.textViewComment) {
                // This is posted because layout exists only after measure and layout, and it can
                // still be null then. An unpinned body cut at 6 lines with an ellipsis on the last
                // line shows both the button and the gradient; a pinned body shows the button
                // only.
                post {
                    layout?.also { l ->
                        // the expand button is needed while the text is cut off or pinned open
                        val ellipsized = l.getEllipsisCount(l.lineCount - 1) > 0
                        binding.buttonExpand.isVisible = ellipsized || item.pinned
                        binding.frameGradient.isVisible = ellipsized
                    }
                }
            }
        }
    }
}
