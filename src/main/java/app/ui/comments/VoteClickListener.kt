/*
 * Shows a balloon with the formatted vote counts above the vote counter. Type 0 reads a
 * TypedCommentItem and any other value reads a ReaderItem.ReplyItem. Both require non-null vote
 * data and a CommentItemBinding, or the casts throw. The balloon is tied to the given lifecycle
 * owner and aligned to the counter with a -8dp offset.
 */
package app.ui.comments

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.CommentItemBinding
import comment.item.CommentItem
import app.ui3.createInfoBalloon
import app.reader.adapter.ReaderItem
import app.util.ViewEffects

class VoteClickListener(
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
    private val lifecycleOwner: LifecycleOwner,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val votes = when (type) {
            0 -> (holder.item as CommentItem.TypedCommentItem).comment.vote!!
            else -> (holder.item as ReaderItem.ReplyItem).comment.vote!!
        }
        val balloon = holder.context.createInfoBalloon(votes.formatCounts(), 0.0f, lifecycleOwner = lifecycleOwner)
        val textViewVotes = (holder.binding as CommentItemBinding).textViewVotes
        balloon.showAlignTop(textViewVotes, ViewEffects.dpToPxInt(-8))
    }
}
