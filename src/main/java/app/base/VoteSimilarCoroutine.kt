/*
 * Sends a vote on a similar title and hands the returned VoteData to onComplete on the main
 * thread. On failure, a ToastException's toast is queued on the view model's events, and every
 * error is printed.
 */
package app.base

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.VoteData

internal suspend fun SimilarViewModel.voteSimilar(
    mediaId: Long,
    value: Int,
    onComplete: (VoteData) -> Unit
) = try {
    val voteData =
        remoteSource.comicsApi.vote(
            type = value,
            id = mediaId,
            token = media.source,
            route = "similar",
        )
    withContext(Dispatchers.Main) { onComplete(voteData) }
} catch (ex: Throwable) {
    if (ex is ToastException) events.send(ex.toast)
    ex.printStackTrace()
}
