package app.injection.generated

import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.review.ExtendedReview

/** Stores new vote data on the review and rebinds the vote views. */
class ReviewVoteUpdater2(
  val review: ExtendedReview,
  val fragment: ReviewFragment,
) : (VoteData) -> Unit {
  override fun invoke(data: VoteData) {
    // The review keeps the latest votes, so later binds use the same data.
    review.votes = data
    fragment.setVotes(data)
  }
}
