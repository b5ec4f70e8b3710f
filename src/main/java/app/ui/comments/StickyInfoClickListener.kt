/*
 * On click, shows an info balloon above part of a comment item. Kind 1 shows the comment's
 * formatted vote counts above the votes text. Any other kind shows the sticky-comment string above
 * the sticky icon. The holder supplies the item, the context and the binding, and each balloon
 * gets the given lifecycle owner. Both balloons are shifted by -8 dp, which is converted to pixels
 * at click time.
 */
package app.ui.comments

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdapterDelegateScope
import app.comments.CommentState
import app.ui.binding.CommentItemBinding
import app.ui.binding.ItemUserCommentBinding
import app.ui3.createInfoBalloon
import app.util.dpToPxInt
import ru.mangalib.lite.R

class StickyInfoClickListener(
    private val holder: AdapterDelegateScope<*, *>,
    private val lifecycleOwner: LifecycleOwner,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // These casts and the !! throw unless the item is a user comment with non-null
                // votes and the binding is ItemUserCommentBinding.
                val totalVotes = (holder.item as CommentState.CommentItem).comment.vote!!
                val str = totalVotes.formatCounts()
                val ctx = holder.context
                val anchor = holder.binding as ItemUserCommentBinding
                ctx.createInfoBalloon(
                    str,
                    0.0f,
                    lifecycleOwner = lifecycleOwner
                ).showAlignTop(anchor.textViewVotes, (-8).dpToPxInt())
            }
            else -> {
                // Every kind except 1 reaches this branch, and its binding cast throws unless the
                // binding is a CommentItemBinding.
                val str = holder.getString(R.string.sticky_comment)
                val ctx = holder.context
                val anchor = holder.binding as CommentItemBinding
                ctx.createInfoBalloon(
                    str,
                    0.0f,
                    lifecycleOwner = lifecycleOwner
                ).showAlignTop(anchor.imageViewSticky, (-8).dpToPxInt())
            }
        }
    }
}
