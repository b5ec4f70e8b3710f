/*
 * Deletes the current review on the server, then runs onDone on the main dispatcher. Failures are
 * printed, and a ToastException's toast goes to uploadChannel.
 */
package app.review

import content2.SourceTypes
import app.errors.ToastException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteReviewCoroutine(
    private val viewModel: ReviewViewModel,
    private val onDone: () -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // A null reviewId throws here, so onDone is never called.
            viewModel.remoteSource.contentRoute()
                .deleteReview(viewModel.reviewId!!, SourceTypes.siteId, "reviews")
            withContext(Dispatchers.Main) {
                DeleteReviewCallback(onDone).run()
            }
        } catch (e: Throwable) {
            if (e is ToastException) viewModel.uploadChannel.send(e.toast)
            e.printStackTrace()
        }
    }

}
