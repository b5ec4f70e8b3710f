/*
 * Sets up a media vote row for an adapter delegate. At view holder creation it wires the row and
 * both vote buttons to the presenter and adds a touch animation. On each bind it fills the text,
 * image and vote block from the current MediaVoteItem. Unlike MediaCardDelegate, it keeps the
 * card's inflated layout params, background and elevation. Vote painting sits in the companion
 * bindVotes, so VoteDataBinder2 can repaint a holder after a vote changes.
 */
package ru.zenvavo.ui.preview.details.adapter

import android.content.res.ColorStateList
import android.view.View
import app.details.DetailsPresenter
import images.ImageLoader
import app.listener.ClickListener
import app.ui.adapter2.DetailClickListener
import app.ui.adapter2.FilterClickListener
import app.ui.binding.PreviewMediaBinding
import app.util.animateOnTouch
import app.util.resolveThemeAttr
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.MediaVoteItem
import ru.mangalib.lite.R

class VoteButtonsDelegate(
    private val callback: DetailsPresenter
) : (AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>) {
        holder.binding.apply {
            // Listeners are attached once per holder and hold the holder itself rather than any
            // one item.
            root.setOnClickListener(DetailClickListener(callback, holder))
            buttonVoteUp.setOnClickListener(FilterClickListener(holder, callback, 1))
            buttonVoteDown.setOnClickListener(ClickListener(holder, 15, callback))

            buttonVoteUp.animateOnTouch(0.95F)
            buttonVoteDown.animateOnTouch(0.95F)
        }

        // Runs again on every rebind; each view is reset from the item, so nothing carries over
        // from the previously shown item.
        holder.bind {
            val item = holder.item
            holder.binding.apply {
                titleText.text = item.media.name
                mediaTypeText.text = item.subtitle
                typeText.text = "${item.media.type} · ${item.title}"

                ImageLoader.load(item.media.imageUrl, imageView)

                // Null voteData hides the vote block, and bindVotes then returns early without
                // touching its views.
                linearLayoutVotes.visibility = if (item.voteData != null) View.VISIBLE else View.GONE
                bindVotes(holder, item.voteData)
            }
        }
    }

    companion object {
        /**
         * The score is upvotes minus downvotes: 4 up and 1 down show 3 in green, and equal counts
         * show 0 in textColorSecondary.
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
                buttonVoteUp.iconTint = ColorStateList.valueOf(
                    if (vote == 1) positiveColor else context.resolveThemeAttr(R.attr.textColorSecondary)
                )
                // Only the button that matches userVote gets a coloured icon and a tint at alpha
                // 20 of 255. Colour 0 is transparent, so the other button shows no background.
                buttonVoteUp.backgroundTintList = if (vote == 1) {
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
