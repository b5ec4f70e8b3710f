/*
 * Sends votedValue for mediaId in the "similar" category, using the view model's media source, and
 * delivers the returned VoteData to the callback on the main thread. On failure, a
 * ToastException's toast goes out as an event.
 */
package ui.preview

import app.errors.ToastException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.client.model.media.VoteData

class VoteSimilarContinuation(
    private val viewModel: PreviewViewModel,
    private val mediaId: Long,
    private val votedValue: Int,
    private val callback: (VoteData) -> Unit,
) {

    suspend fun run() {
        try {
            val route = viewModel.remoteSource.comicsApi
            val slug = viewModel.media.source
            val vote = route.vote(votedValue, mediaId, slug, "similar")
            withContext(Dispatchers.Main) {
                callback(vote)
            }
        } catch (t: Throwable) {
            if (t is ToastException) {
                viewModel.events.send(t.toast)
            }
            t.printStackTrace()
        }
    }

}
