package app.injection.generated

import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.client.model.review.ExtendedReview

/** Stores new vote data on the review and rebinds the vote views. */
class ReviewVoteUpdater(
  val review: ExtendedReview,
  val fragment: ReviewFragment,
) : (VoteData) -> Unit {
  override fun invoke(data: VoteData) {
    // Stores the votes on the review before rebinding, so the model matches the views.
    review.votes = data
    fragment.setVotes(data)
  }
}
