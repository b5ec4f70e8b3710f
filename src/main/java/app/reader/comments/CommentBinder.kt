/*
 * Wires a reader comment row: click listeners, touch animations, theme background, padding and
 * link handling are set on its views, and then the per-bind content step is registered. The
 * companion paints the score and both vote buttons from a VoteData. VoteChangeHandler and
 * VoteSetAction call it after they change a comment's vote, so the row matches the stored data.
 */
package app.reader.comments

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.adapter.AdapterDelegateScope
import app.html.spans.HtmlConverter
import app.reader.adapter.ReaderItem
import app.text.LinkMovementHelper
import app.ui.binding.CommentItemBinding
import app.ui.comments.ActionClickListener
import app.ui.comments.ClickHandler
import app.ui.comments.ExpandClickListener
import app.ui.comments.StickyInfoClickListener
import app.ui.comments.VoteClickListener
import app.util.ThemeUtils
import app.util.ViewEffects
import reader.comments.ClickListener
import ru.zenvavo.client.model.media.VoteData
import ru.mangalib.lite.R.attr
import session.AuthManager

/**
 * Holds the dependencies that the listeners and the per-bind step need; invoke receives the
 * delegate scope of one comment row.
 */
class CommentBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val preferences: HtmlConverter,
    private val authManager: AuthManager,
    private val commentsManager: ClickListener
) : Function1<AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>, Unit> {
    override fun invoke(adapter: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>) {
        // Several listener classes are reused with different trailing integers, for instance
        // ChapterClickListener with 0 on the user block and with 1 on report and thread level. The
        // integer is what tells those bindings apart.
        adapter.binding.textViewVotes.setOnClickListener(
            VoteClickListener(adapter, lifecycleOwner, 1)
        )
        adapter.binding.imageViewSticky.setOnClickListener(
            StickyInfoClickListener(adapter, lifecycleOwner, 2))
        adapter.binding.buttonDropdown.setOnClickListener(
            ActionClickListener(
                adapter,
                authManager,
                commentsManager,
                2
            )
        )
        adapter.binding.imageView.setOnClickListener(
            DelegateClickListener(
                commentsManager,
                adapter,
                1
            )
        )
        adapter.binding.linearLayoutUser.setOnClickListener(
            ChapterClickListener(
                commentsManager,
                adapter,
                0
            )
        )
        adapter.binding.buttonExpand.setOnClickListener(
            ExpandClickListener(
                adapter,
                4
            )
        )
        // Each vote button gets its own flag, bound to that button's enabled state with
        // lifecycleOwner. The same flag object is passed to that button's click handler, so
        // whatever the handler writes to it shows on the button.
        val liveData = MutableLiveData(false)
        val liveData2 = MutableLiveData(false)
        ViewEffects.bindEnabled(adapter.binding.buttonVoteUp, liveData, lifecycleOwner)
        ViewEffects.bindEnabled(adapter.binding.buttonVoteDown, liveData2, lifecycleOwner)
        adapter.binding.buttonVoteUp.setOnClickListener(
            ClickHandler(
                commentsManager,
                adapter,
                liveData,
                4
            )
        )
        adapter.binding.buttonVoteDown.setOnClickListener(
            ActionClickListener(
                commentsManager,
                adapter,
                liveData2
            )
        )
        adapter.binding.buttonReply.setOnClickListener(
            DelegateClickListener(
                commentsManager,
                adapter,
                2
            )
        )
        adapter.binding.buttonReport.setOnClickListener(
            ChapterClickListener(
                commentsManager,
                adapter,
                1
            )
        )
        // The thread level opens the comment's thread in the comments screen, as the report button does.
        adapter.binding.layoutLevel.setOnClickListener(
            ChapterClickListener(
                commentsManager,
                adapter,
                1
            )
        )
        adapter.binding.textViewComment.onPostTextChanged = CommentTextUpdater(adapter)
        adapter.binding.textViewComment.onTextChanged = ExpandButtonVisibility(adapter)

        ViewEffects.animateOnTouch(
            adapter.binding.buttonReply,
            scale = 0.96f,
            alpha = 0.9f
        )
        ViewEffects.animateOnTouch(
            adapter.binding.buttonReport,
            scale = 0.96f,
            alpha = 0.9f
        )
        ViewEffects.animateOnTouch(
            adapter.binding.buttonExpand,
            scale = 0.97f
        )
        ViewEffects.animateOnTouch(
            adapter.binding.buttonVoteUp,
            scale = 0.95f
        )
        ViewEffects.animateOnTouch(
            adapter.binding.buttonVoteDown,
            scale = 0.95f
        )
        // The row background takes colorForeground from the current theme. Left and right padding
        // become 4 dp, while top and bottom keep their layout values.
        val surfaceBackground = ThemeUtils.resolveThemeAttr(adapter.context, attr.colorForeground)
        adapter.binding.root.setBackgroundColor(surfaceBackground)
        val horizontalPadding = ViewEffects.dpToPxInt(4)
        adapter.binding.root.setPadding(
            horizontalPadding,
            adapter.binding.root.paddingTop,
            ViewEffects.dpToPxInt(4),
            adapter.binding.root.paddingBottom
        )
        // Taps on links in the comment text are handled only with a link movement method set, and
        // the view is marked clickable so those taps reach it.
        adapter.binding.textViewComment.movementMethod = LinkMovementHelper.movementMethod
        adapter.binding.textViewComment.setLinksClickable(true)
        adapter.binding.textViewComment.isClickable = true
        // Runs on every bind and receives the HTML converter.
        adapter.bind(CommentItemBinder2(adapter, preferences))
    }

    companion object {
        /**
         * Paints the score and both vote buttons from voteData. The score is upvotes minus
         * downvotes: green above zero, red below, and secondary text color at zero. userVote 1
         * highlights the up button in green and 0 highlights the down button in red; any other
         * value, null included, leaves both plain on transparent backgrounds. Example: 3 up, 5
         * down and userVote 0 give "-2" in red and a red down icon on a faint red fill.
         */
        @JvmStatic
        fun bindVoteState(
            adapter: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>,
            voteData: VoteData
        ) {
            val userVote = voteData.userVote
            val score = voteData.upvotes - voteData.downvotes
            val green = ThemeUtils.resolveThemeAttr(adapter.context, attr.green)
            val red = ThemeUtils.resolveThemeAttr(adapter.context, attr.red)

            // 1. Обновляем рейтинг
            adapter.binding.textViewVotes.text = score.toString()
            adapter.binding.textViewVotes.setTextColor(
                when {
                    score > 0 -> green
                    score < 0 -> red
                    else -> ThemeUtils.resolveThemeAttr(adapter.context, attr.textColorSecondary)
                }
            )

            // 2. Обновляем кнопку ЗА (Вверх)
            val upField = (userVote == 1)
            adapter.binding.buttonVoteUp.setIconTint(ColorStateList.valueOf(
                if (upField) green else ThemeUtils.resolveThemeAttr(adapter.context, attr.textColorSecondary)
            ))
            // withAlpha(20) keeps the color at 20 of 255 alpha, giving only a faint fill behind
            // the selected button.
            adapter.binding.buttonVoteUp.setBackgroundTintList(
                if (upField) ColorStateList.valueOf(green).withAlpha(20)
                else ColorStateList.valueOf(Color.TRANSPARENT)
            )

            // 3. Обновляем кнопку ПРОТИВ (Вниз)
            val downField = (userVote == 0)
            adapter.binding.buttonVoteDown.setIconTint(ColorStateList.valueOf(
                if (downField) red else ThemeUtils.resolveThemeAttr(adapter.context, attr.textColorSecondary)
            ))
            adapter.binding.buttonVoteDown.setBackgroundTintList(
                if (downField) ColorStateList.valueOf(red).withAlpha(20)
                else ColorStateList.valueOf(Color.TRANSPARENT)
            )
        }

        /**
         * Redraws from the comment's stored vote; comment.vote must be non-null here, or the !!
         * throws a NullPointerException.
         */
        @JvmStatic
        fun bindCurrentVote(adapter: AdapterDelegateScope<ReaderItem.ReplyItem, CommentItemBinding>) {
            val replyItem = adapter.item
            val voteData = replyItem.comment.vote!!
            bindVoteState(adapter, voteData)
        }
    }
}
