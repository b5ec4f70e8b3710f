/*
 * Stores fresh vote data on the shared collection, so later reads such as the vote balloon see it,
 * then rebinds the vote buttons.
 */
package app.collection.ui

import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.VoteData

class VoteRefreshCallback(
    private val collection: ExtendedCollection,
    private val fragment: CollectionPreviewFragment
) : (VoteData) -> Unit {

    override fun invoke(voteData: VoteData) {
        collection.vote = voteData
        fragment.bindVoteButtons(voteData)
    }
}
