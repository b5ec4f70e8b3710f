/*
 * Sets up a media card row for an adapter delegate. When a view holder is created, it wires the
 * card and both vote buttons to the presenter, stretches the card to full width with 16dp margins,
 * and removes its background and elevation. It then registers a bind step that fills the row from
 * the current MediaVoteItem. Vote painting lives in the companion function bindVotes, so
 * VoteDataSetter and VoteUpdateHandler can repaint a bound holder without a full rebind.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import app.details.DetailsPresenter
import images.ImageLoader
import app.ui.adapter2.AdapterClickListener
import app.ui.adapter2.DetailClickListener
import app.ui.binding.PreviewMediaBinding
import app.ui.delegates2.ItemClickDispatcher
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.MediaVoteItem
import ru.mangalib.lite.R

class MediaCardDelegate(
    private val callback: DetailsPresenter
) : (AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>) -> Unit {

    /**
     * Runs once per created view holder; everything outside holder.bind is setup shared by every
     * item this holder later shows.
     */
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>) {
        holder.binding.apply {
            root.setOnClickListener(ItemClickDispatcher(callback, 6, holder))
            buttonVoteUp.setOnClickListener(AdapterClickListener(holder, callback))
            buttonVoteDown.setOnClickListener(DetailClickListener(holder, callback))

            buttonVoteUp.animateOnTouch(0.95F)
            buttonVoteDown.animateOnTouch(0.95F)

            // The cast requires the parent to give the card MarginLayoutParams; any other params
            // type throws ClassCastException here.
            root.layoutParams = (root.layoutParams as MarginLayoutParams).apply {
                width = MATCH_PARENT
                marginStart = 16.dpToPxInt
                marginEnd = 16.dpToPxInt
                topMargin = 16.dpToPxInt
                bottomMargin = 16.dpToPxInt
            }
            // Only the vote block's end margin is cleared; its other margins stay as inflated.
            linearLayoutVotes.layoutParams = (linearLayoutVotes.layoutParams as MarginLayoutParams).apply {
                marginEnd = 0
            }
            root.setCardBackgroundColor(Color.TRANSPARENT)
            root.cardElevation = 0F
        }

        // Runs on every bind, so each view is set from the item again to overwrite the previous
        // item's values.
        holder.bind {
            val item = holder.item
            holder.binding.apply {
                titleText.text = item.media.name
                mediaTypeText.text = item.subtitle
                typeText.text = "${item.media.type} · ${item.title}"

                ImageLoader.load(item.media.imageUrl, imageView)

                // Hiding the block matters for null voteData, because bindVotes then returns early
                // and leaves the previous item's score and tints in its views.
                linearLayoutVotes.visibility = if (item.voteData != null) View.VISIBLE else View.GONE
                bindVotes(holder, item.voteData)
            }
        }
    }

    companion object {
        /**
         * The score is upvotes minus downvotes: 12 up and 15 down give -3, drawn in red, while 0
         * falls back to textColorSecondary.
         */
        fun bindVotes(
            holder: AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>,
            data: VoteData?
        ) {
            data ?: return
            // 1 marks the user's upvote, 0 the user's downvote
            val vote = data.userVote
            val votes = data.upvotes - data.downvotes
            val context = holder.context
            val positiveColor = context.resolveThemeAttr(R.attr.green)
            val negativeColor = context.resolveThemeAttr(R.attr.red)

            holder.binding.apply {
                votesText.text = votes.toString()
                votesText.setTextColor(
                    when {
                        votes > 0 -> positiveColor
                        votes < 0 -> negativeColor
                        else -> context.resolveThemeAttr(R.attr.textColorSecondary)
                    }
                )
                // A userVote other than 1 or 0 highlights neither button: both get the secondary
                // icon colour and a transparent background.
                buttonVoteUp.iconTint = ColorStateList.valueOf(
                    if (vote == 1) positiveColor else context.resolveThemeAttr(R.attr.textColorSecondary)
                )
                buttonVoteUp.backgroundTintList = if (vote == 1) {
                    // withAlpha(20) keeps the colour but sets its alpha to 20 of 255, a faint
                    // tint; ColorStateList.valueOf(0) is fully transparent.
                    ColorStateList.valueOf(positiveColor).withAlpha(20)
                } else {
                    ColorStateList.valueOf(0)
                }
                buttonVoteDown.iconTint = ColorStateList.valueOf(
                    if (vote == 0) negativeColor else context.resolveThemeAttr(R.attr.textColorSecondary)
                )
                buttonVoteDown.backgroundTintList = if (vote == 0) {
                    ColorStateList.valueOf(negativeColor).withAlpha(20)
                } else {
                    ColorStateList.valueOf(0)
                }
            }
        }
    }
}
