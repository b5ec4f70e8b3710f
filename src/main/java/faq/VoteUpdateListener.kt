/*
 * Saves incoming vote data into the PostItem and refreshes the fragment's vote display with the
 * same values.
 */
package faq

import app.feed.adapter.FeedItem
import ru.zenvavo.client.model.media.VoteData

class VoteUpdateListener(
    private val fragment: FAQContentFragment,
    private val state: FeedItem.PostItem,
) : (VoteData) -> Unit {

    override fun invoke(votes: VoteData) {
        state.vote = votes
        fragment.updateVotes(votes)
    }
}
