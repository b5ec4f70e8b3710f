/*
 * Sets up a comment row once, when its view holder is created, and leaves per-item drawing to
 * CommentItemBinder through holder.bind. Each clickable child gets a listener that is handed the
 * holder rather than a comment, so the listener can reach whatever item the holder is bound to
 * when it is clicked. The two vote buttons each get their own loading flag, tied to the button
 * through bindEnabled with the fragment as lifecycle owner. The companion redraws the vote counter
 * and both vote buttons from a VoteData, and VoteChangeHandler calls it when the user's own vote
 * changes.
 */
package app.ui.comments

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import session.AuthManager
import app.ui.BaseFragment
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import app.ui.binding.CommentItemBinding
import comment.item.CommentItem
import app.text.LinkMovementHelper
import app.comments2.CommentsView
import ru.zenvavo.client.model.media.VoteData
import ru.mangalib.lite.R
import app.html.spans.HtmlConverter
import app.util.ThemeUtils
import app.util.ViewEffects
import app.util.bindEnabled

class CommentDelegate(
    private val lifecycleOwner: BaseFragment<*>,
    private val spanner: HtmlConverter,
    private val authManager: AuthManager,
    private val callback: CommentsView
) : Function1<AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>, Unit> {

    /**
     * The adapter-delegates DSL runs this block in onCreateViewHolder, before any item is bound,
     * so holder.item must only be read inside listeners and bind callbacks, never directly here.
     */
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>) {
        val binding = holder.binding
        // Type 0 makes VoteClickListener cast the item to TypedCommentItem and the binding to
        // CommentItemBinding, which matches this delegate.
        binding.textViewVotes.setOnClickListener(VoteClickListener(holder, lifecycleOwner, 0))
        binding.textViewDate.setOnClickListener(StickyInfoClickListener(holder, lifecycleOwner, 0))
        binding.imageViewAvatar.setOnClickListener(ActionClickListener2(holder, authManager, callback, 0))
        binding.textViewUsername.setOnClickListener(CallbackClickListener(callback, holder, 0))
        binding.buttonMenu.setOnClickListener(ActionClickListener(holder, authManager, callback, 0))
        binding.buttonExpand.setOnClickListener(ExpandClickListener(holder, 0))
        // One flag per direction, both starting false, so the up and down buttons track their
        // pending state separately.
        val voteUpLoading = MutableLiveData(false)
        val voteDownLoading = MutableLiveData(false)
        binding.buttonVoteUp.bindEnabled(voteUpLoading, lifecycleOwner)
        binding.buttonVoteDown.bindEnabled(voteDownLoading, lifecycleOwner)
        binding.buttonVoteUp.setOnClickListener(ClickHandler(callback, holder, voteUpLoading, ClickHandler.KIND_VOTE_UP))
        binding.buttonVoteDown.setOnClickListener(ActionClickListener(callback, holder, voteDownLoading))
        binding.buttonReply.setOnClickListener(BindingClickListener(callback, holder, 1))
        // The comment screens report in openReplies; the replies row folds the thread.
        binding.buttonReport.setOnClickListener { callback.openReplies(holder.item.comment) }
        binding.layoutReplies.setOnClickListener(app.listener.ClickListener(callback, 4, holder))
        // Two text hooks on the comment view, one after the text is set and one on change, both
        // given the holder so they act on the current item.
        binding.textViewComment.onPostTextChanged = CommentTextInitializer(holder)
        binding.textViewComment.onTextChanged = ExpandButtonUpdater(holder)
        ViewEffects.animateOnTouch(binding.buttonReply, 0.96f, 0.9f)
        ViewEffects.animateOnTouch(binding.buttonReport, 0.96f, 0.9f)
        ViewEffects.animateOnTouch(binding.buttonExpand, 0.97f)
        ViewEffects.animateOnTouch(binding.buttonVoteUp, 0.95f)
        ViewEffects.animateOnTouch(binding.buttonVoteDown, 0.95f)
        // Link handling is set once per holder so tappable spans in the comment text can react to
        // touches after every rebind.
        binding.textViewComment.movementMethod = LinkMovementHelper
        binding.textViewComment.setLinksClickable(true)
        binding.textViewComment.isClickable = true
        // CommentItemBinder runs on every bind, including rebinds with payloads, and gets the
        // HtmlConverter for the comment body.
        holder.bind(CommentItemBinder(holder, spanner))
    }

    companion object {

        /**
         * Requires the bound comment to carry vote data; a null vote throws NullPointerException
         * at the !! assertion.
         */
        fun bindVotes(holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>) {
            updateVoteViews(holder, holder.item.comment.vote!!)
        }

        // userVote is 1 for an upvote and 0 for a downvote; null means the user has not voted.
        fun updateVoteViews(
            holder: AdapterDelegateViewBindingViewHolder<CommentItem.TypedCommentItem, CommentItemBinding>,
            votes: VoteData
        ) {
            val userVote = votes.userVote
            // Shown value is the net score, for example 5 upvotes and 8 downvotes gives -3, drawn
            // in red; 0 uses the secondary text color and any positive sum is green.
            val sum = votes.upvotes - votes.downvotes
            val colorGreen = ThemeUtils.resolveThemeAttr(holder.context, R.attr.green)
            val colorRed = ThemeUtils.resolveThemeAttr(holder.context, R.attr.red)
            holder.binding.textViewVotes.text = "$sum"
            holder.binding.textViewVotes.setTextColor(
                when {
                    sum > 0 -> colorGreen
                    sum < 0 -> colorRed
                    else -> ThemeUtils.resolveThemeAttr(
                        holder.context,
                        R.attr.textColorSecondary
                    )
                }
            )
            // The up button is tinted green only when userVote is exactly 1; null or any other
            // value falls back to the secondary text color.
            holder.binding.buttonVoteUp.iconTint = ColorStateList.valueOf(
                if (userVote != null && userVote == 1) colorGreen else ThemeUtils.resolveThemeAttr(
                    holder.context,
                    R.attr.textColorSecondary
                )
            )
            // Green at alpha 20 of 255 gives a faint highlight; otherwise the tint is color 0,
            // fully transparent, which clears a highlight left by a previous comment when the
            // holder is recycled.
            holder.binding.buttonVoteUp.backgroundTintList =
                if (userVote != null && userVote == 1) ColorStateList.valueOf(colorGreen).withAlpha(
                    20
                ) else ColorStateList.valueOf(0)
            // Mirror of the up button: red only when userVote is exactly 0, so a null vote leaves
            // both buttons neutral.
            holder.binding.buttonVoteDown.iconTint = ColorStateList.valueOf(
                if (userVote != null && userVote == 0) colorRed else ThemeUtils.resolveThemeAttr(
                    holder.context,
                    R.attr.textColorSecondary
                )
            )
            // Same reset rule as the up button, so a recycled holder never keeps a stale red
            // background.
            holder.binding.buttonVoteDown.backgroundTintList =
                if (userVote != null && userVote == 0) ColorStateList.valueOf(colorRed).withAlpha(
                    20
                ) else ColorStateList.valueOf(0)
        }
    }
}
