/*
 * Saves a review through the repository, passing the view model's current review type, step,
 * media, evaluation, flag, user and review id, then sends the saved result to attachmentChannel.
 * Any failure is caught and printed, and a ToastException's toast is first sent to uploadChannel.
 */
package app.review

import content2.SourceTypes
import app.errors.ToastException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair

internal class CreateReviewCoroutine(
    private val viewModel: ReviewViewModel,
    private val text: String?,
    private val json: JSONObject,
    private val attachments: ArrayList<AttachmentData>,
    private val tags: List<StringPair>,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val review = with(viewModel) {
                // A null text or authManager.user throws here, which only prints a stack trace
                // because no toast comes with it.
                remoteSource.reviewRepository.value.saveReview(
                    SourceTypes.siteId,
                    text!!,
                    reviewType.queryValue,
                    step.queryValue,
                    media.id,
                    media.model,
                    selectedEvaluation.queryValue,
                    json,
                    attachments,
                    tags,
                    isSaving,
                    authManager.user!!,
                    reviewId,
                )
            }
            viewModel.attachmentChannel.send(review)
        } catch (e: Throwable) {
            if (e is ToastException) viewModel.uploadChannel.send(e.toast)
            e.printStackTrace()
        }
    }

}
