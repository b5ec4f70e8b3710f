/*
 * A callback that stores new vote data on the holder's currently bound item and repaints its vote
 * block through MediaCardDelegate.bindVotes, without a rebind.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.PreviewMediaBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.preview.details.adapter.DetailsItem.MediaVoteItem

class VoteDataSetter(
    private val holder: AdapterDelegateViewBindingViewHolder<MediaVoteItem, PreviewMediaBinding>
) : (VoteData) -> Unit {

    override fun invoke(data: VoteData) {
        // The item is updated before painting, so any later full bind shows the same vote state.
        holder.item.voteData = data
        MediaCardDelegate.bindVotes(holder, data)
    }
}
