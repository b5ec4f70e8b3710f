/*
 * Click listener whose behaviour is picked by actionType. Types 0 and any value above 3 expand or
 * collapse a comment card: they flip a flag on the bound item, then update the button label, the
 * gradient overlay and the text's line limit. Types 1 and 2 scroll a horizontal list by half its
 * width, left and right respectively. Type 3 toggles a comments text view with a fade animation.
 * Each branch casts the scope's item or binding to its own type, so pairing a listener with the
 * wrong row throws on click.
 */
package app.ui.comments

import android.view.View
import android.view.animation.AnimationUtils
import app.adapter.AdapterDelegateScope
import app.reader.adapter.ReaderItem
import app.ui.binding.CommentItemBinding
import app.ui.binding.CommentsBinding
import app.ui.binding.ItemListHorizontalBinding
import app.ui.binding.ItemSectionBinding
import comment.item.CommentItem
import ru.mangalib.lite.R

class ExpandClickListener(
        private val binding: AdapterDelegateScope<*, *>,
        private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // The expanded state is kept on the list item, not the view, so the new value is
                // read back from the item after flipping it.
                val isExpanded = run {
                    (binding.item as CommentItem.TypedCommentItem).pinned = !(binding.item as CommentItem.TypedCommentItem).pinned

                    (binding.item as CommentItem.TypedCommentItem).pinned
                }
                // This local shadows the scope property, so the next line reaches the scope
                // through this.binding to call getString.
                val binding = binding.binding as CommentItemBinding
                binding.buttonExpand.setText(this.binding.getString(if (!isExpanded) {
                    R.string.show_in_full

                } else {
                    R.string.collapse
                }))
                // The gradient shows only while collapsed and while the expand button is visible.
                // A collapsed comment whose button is hidden gets no gradient.
                binding.frameGradient.visibility = if (!isExpanded && binding.buttonExpand.visibility == View.VISIBLE) {
                    View.VISIBLE

                } else {
                    View.GONE
                }
                // Collapsed comments are cut to 6 lines, and expanded ones have no limit.
                binding.textViewComment.maxLines = if (isExpanded) {
                    Int.MAX_VALUE

                } else {
                    6
                }
            }
            1 -> with((binding.binding as ItemListHorizontalBinding).recyclerView) {
                // A negative offset scrolls left. For example, a measuredWidth of 1080 gives -540
                // px. A view that has not been measured yet has width 0, so it does not move.
                smoothScrollBy(-(this.measuredWidth * 0.5F).toInt(), 0)
            }
            2 -> with((binding.binding as ItemSectionBinding).recyclerView) {
                // Mirror of type 1 with a positive offset, on an ItemSectionBinding list, so it
                // scrolls right by half the width.
                smoothScrollBy((this.measuredWidth * 0.5F).toInt(), 0)
            }
            3 -> with((binding.binding as CommentsBinding).textViewComments) {
                // Visibility is flipped before the animation is chosen, so the check below sees
                // the new state: becoming visible fades in, and becoming hidden fades out.
                visibility = if (visibility == View.VISIBLE) {
                    View.GONE

                } else {
                    View.VISIBLE
                }
                // Cancels any fade still running, so a quick second tap starts its own animation
                // instead of overlapping the first.
                clearAnimation()
                val animId = if (visibility == View.VISIBLE) {
                    R.anim.fade_in

                } else {
                    R.anim.fade_out
                }
                startAnimation(AnimationUtils.loadAnimation(binding.context, animId))
            }
            else -> {
                // Same steps as type 0, but the flag toggled is ReaderItem.ReplyItem.selected.
                val isExpanded = run {
                    (binding.item as ReaderItem.ReplyItem).selected = !(binding.item as ReaderItem.ReplyItem).selected

                    (binding.item as ReaderItem.ReplyItem).selected
                }
                val binding = binding.binding as CommentItemBinding
                binding.buttonExpand.setText(this.binding.getString(if (!isExpanded) {
                    R.string.show_in_full

                } else {
                    R.string.collapse
                }))
                binding.frameGradient.visibility = if (!isExpanded && binding.buttonExpand.visibility == View.VISIBLE) {
                    View.VISIBLE

                } else {
                    View.GONE
                }
                binding.textViewComment.maxLines = if (isExpanded) {
                    Int.MAX_VALUE

                } else {
                    6
                }
            }
        }
    }
}
