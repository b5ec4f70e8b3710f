/*
 * Binds one reply item into the comment row each time it is invoked, setting every conditional
 * view both ways from holder.item. Items whose commentType is 2 get the sticky background and
 * icon, a tint from stickyCommentCollapsedBackground, a 2dp dropdown padding and linkified text,
 * with reply and report hidden. Other items get the opposite. Nesting depth becomes an indent
 * level, and the text is cut to six lines unless the item is selected.
 */
package app.reader.comments

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import app.util.Formats
import app.ui.binding.CommentItemBinding
import app.html.spans.HtmlConverter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import images.loadImage
import app.reader.adapter.ReaderItem
import app.linkify.Linkifier.linkify
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class CommentItemBinder2(
    private val holder: a9.a_2<ReaderItem.ReplyItem, CommentItemBinding>,
    private val spanBuilder: HtmlConverter,
) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        holder.binding.apply {
            constraintLayout.background = if (holder.item.commentType == 2) {
                holder.getDrawable(R.drawable.bg_sticky_comment)
            } else {
                null
            }
            buttonReply.isVisible = holder.item.commentType != 2
            buttonReport.isVisible = holder.item.commentType != 2
            imageViewSticky.isVisible = holder.item.commentType == 2
            val colorBackground =
                if (holder.item.commentType == 2) {
                    R.attr.stickyCommentCollapsedBackground
                } else {
                    R.attr.colorForeground
                }
            val colorBackgroundStateList =
                ColorStateList.valueOf(
                    resolveThemeAttr(holder.context, colorBackground),
                )
            frameGradient.backgroundTintList = colorBackgroundStateList
            val buttonStartPadding = if (holder.item.commentType == 2) {
                2
            } else {
                12
            }
            buttonDropdown.updatePadding(left = dpToPxInt(buttonStartPadding))
            // Deep reply levels wrap around so the indent stays bounded
            val levelMax = 5
            // Depths above 5 wrap to a remainder; from depth 10 the divisor grows to 6 and the sum
            // is shifted by one. For example depth 6 gives 6 % 5 = 1, depth 10 gives (10+1) % 6 =
            // 5, and depth 11 gives (11+1) % 6 + 1 = 1. Depths of 5 or less, including 0, are used
            // unchanged.
            val level: Int = if (holder.item.comment.depth > levelMax) {
                val offset = if (holder.item.comment.depth >= 10) 1 else 0
                val levelCalculate = holder.item.comment.depth + offset
                val levelDivider = levelMax + if (holder.item.comment.depth >= 10) 1 else 0
                var levelResult = levelCalculate - (levelCalculate / levelDivider) * levelDivider
                levelResult += if (holder.item.comment.depth > 10) 1 else 0
                levelResult
            } else {
                holder.item.comment.depth
            }
            // Each level moves the row 14dp from the start, and the level strip pads 12dp plus
            // 14dp per level. So level 3 gives a 42dp margin and a 54dp padding.
            constraintLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = level * dpToPxInt(14)
            }
            layoutLevel.updatePadding(
                left = dpToPxInt(12) + level * dpToPxInt(14),
            )

            textViewUsername.text = holder.item.comment.author.username
            textViewComment.apply {
                text = spanBuilder.fromHtml(holder.item.comment.content)
                if (holder.item.commentType == 2) {
                    linkify(holder.context, this, true)
                }
            }
            textViewDate.text = Formats.date(holder.item.comment.date)
            holder.item.comment.author.avatar
                ?.let { loadImage(it, imageView) }
            if (holder.item.comment.author.avatar == null) loadImage(null, imageView)
            CommentBinder.bindCurrentVote(holder)
            textViewComment.apply {
                // A selected item shows its whole text and offers collapse. Otherwise six lines
                // are shown with the show-in-full label, the same 6 used as the lineCount
                // threshold below.
                maxLines = if (holder.item.selected) {
                    Int.MAX_VALUE
                } else {
                    6
                }
                buttonExpand.text =
                    holder.getString(
                        if (holder.item.selected) {
                            R.string.collapse
                        } else {
                            R.string.show_in_full
                        },
                    )
            }
            // lineCount is only known once the text has been laid out, so the expand button and
            // gradient are decided in a posted callback. The gradient shows only for an unselected
            // item whose button is visible.
            textViewComment.post {
                buttonExpand.isVisible = textViewComment.lineCount > 6
                frameGradient.isVisible = !holder.item.selected && buttonExpand.isVisible
            }
        }
    }
}
