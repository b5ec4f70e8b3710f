/*
 * Receives new vote data for a media row, stores it on the bound item and redraws the vote buttons
 * from it.
 */
package ru.zenvavo.ui.preview.details.adapter

import app.ui.binding.PreviewMediaBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.client.model.media.VoteData

class VoteDataBinder(
    private val adapter: a9.a_2<DetailsItem.MediaVoteItem, PreviewMediaBinding>
) : (VoteData) -> Unit {

    override fun invoke(p1: VoteData) {
        // The item is mutated in place, so a later rebind of this row sees the new votes.
        adapter.item.voteData = p1
        VoteButtonsDelegate.bindVotes(adapter, p1)
    }
}
