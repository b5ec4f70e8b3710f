package ui.preview

import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import app.errors.ToastException
import content2.SourceTypes

/**
 * On failure, a ToastException is sent as an event and any other error is only printed.
 */
internal suspend fun PreviewViewModel.rateMedia(media: ExtendedMedia, rating: Int) {
            runCatching {
                mediaRouteHolder.get().rate(
                    rating,
                    media.id,
                    media.sourceId,
                    SourceTypes.fromSiteId(media.sourceId).title
                )
            }.onFailure {
                when (it) {
                    is ToastException -> eventChannel.send(it.toast)
                    else -> it.printStackTrace()
                }
            }.onSuccess { newRating ->
                media.rating = newRating
                val updatedDetails = mutableListOf<DetailsItem>()
                // The details list is rebuilt only when a RatingStatsSection exists. Otherwise it
                // stays unchanged and no RatingUpdated event is sent.
                val votesIndex =
                    details.value.indexOfFirst { item -> item is DetailsItem.RatingStatsSection }
                if (votesIndex != -1) {
                    updatedDetails.addAll(details.value)
                    val oldVotesItem = updatedDetails[votesIndex] as DetailsItem.RatingStatsSection
                    val newVotesItem = DetailsItem.RatingStatsSection(
                        votes = media.rating?.third ?: "0",
                        rating = media.rating,
                        items = oldVotesItem.items
                    )
                    updatedDetails[votesIndex] = newVotesItem
                    details.value = updatedDetails
                    eventChannel.send(PreviewViewModel.RatingUpdated(newRating))
                }
            }
        }
