/*
 * Sets up the more-comments button row once per view holder, with its click listener, size, touch
 * animation and colours. The bind block then runs for each item and indents the row by comment
 * depth.
 */
package app.ui.comments

import android.graphics.Color
import android.view.ViewGroup
import app.comments2.CommentsView
import app.ui.binding.ButtonItemBinding
import app.util.ThemeUtils
import app.util.animateOnTouch
import app.util.dpToPxInt
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import comment.item.CommentItem
import ru.mangalib.lite.R

class MoreCommentsBinder(private val callback: CommentsView) : Function1<Any, Unit> {
    override fun invoke(adapter: Any) {
        adapter as AdapterDelegateViewBindingViewHolder<CommentItem.CommentEntryItem, ButtonItemBinding>

        adapter.binding.let { bind ->
            bind.root.setOnClickListener(MultiClickListener(callback, 0, adapter))

            // Configure button style
            val button = bind.rootView
            val layoutparams = button.layoutParams as ViewGroup.MarginLayoutParams
            layoutparams.height = dpToPxInt(18)
            layoutparams.bottomMargin = dpToPxInt(10)
            button.layoutParams = layoutparams
            button.animateOnTouch(scale = 0.96f, dpTranslateY = 0f)
            button.textSize =  14f
            button.setBackgroundColor(Color.TRANSPARENT)
            button.setTextColor(ThemeUtils.resolveThemeAttr(adapter.context, R.attr.textColorSecondary))
            button.text = adapter.getString(R.string.more_comments)

            // Indent by comment depth
           adapter.bind {
                // Depths of 6 and above are reduced by 4, so depth 7 indents like depth 3 and
                // depth 6 indents less than depth 5.
                val depth = if (adapter.item.comment.depth >= 6) {
                    adapter.item.comment.depth - 4
                } else {
                    adapter.item.comment.depth
                }
                // Left padding is 14dp per level plus 12dp; depth 3 gives 14dp·3 + 12dp = 54dp,
                // while the right padding is kept.
                adapter.binding.root.setPadding(dpToPxInt(14) * depth + dpToPxInt(12), 0, button.paddingRight, 0)
            }
        }
    }
}
