/*
 * Sends the user's rating for a media item to the remote images API. On success, the returned
 * triple is stored on the media, and the votes row in the view model's item list is replaced. A
 * RatingChanged event then follows. A failure that carries a toast is sent as an event; any other
 * failure is only printed.
 */
package ui.preview

import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import app.errors.ToastException

internal suspend fun PreviewViewModel.rateMedia(media: ExtendedMedia, rating: Int) {
            runCatching {
                remoteSource.imagesApi.rate(
                    rating,
                    media.id,
                    media.sourceId,
                    media.model
                )
            }.onFailure {
                when (it) {
                    is ToastException -> events.send(it.toast)
                    else -> it.printStackTrace()
                }
            }.onSuccess { newRating ->
                media.rating = Triple(newRating.first.orEmpty(), newRating.second.orEmpty(), newRating.third ?: 0)
                // By now media.rating holds the response with null parts replaced by empty strings
                // and 0. The list is copied into a new instance so that assigning items publishes
                // a change.
                val updatedDetails = mutableListOf<DetailsItem>()
                val votesIndex =
                    items.value.indexOfFirst { item -> item is DetailsItem.VotesItem }
                // Without a votes row, neither items nor the event is updated, even though
                // media.rating has already changed.
                if (votesIndex != -1) {
                    updatedDetails.addAll(items.value)
                    val oldVotesItem = updatedDetails[votesIndex] as DetailsItem.VotesItem
                    // Only the vote count and range change; the old row's items are carried over
                    // unchanged.
                    val newVotesItem = DetailsItem.VotesItem(
                        votes = media.rating?.second ?: "0",
                        range = media.rating,
                        items = oldVotesItem.items
                    )
                    updatedDetails[votesIndex] = newVotesItem
                    items.value = updatedDetails
                    events.send(PreviewViewModel.RatingChanged(media.rating))
                }
            }
        }
