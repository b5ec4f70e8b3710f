package app.review

import app.api.Nodes
import app.errors.ToastException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair

internal class CreateReviewCoroutine(
    private val viewModel: ReviewCreateViewModel,
    private val text: String?,
    private val json: JSONObject,
    private val attachments: ArrayList<AttachmentData>,
    private val tags: List<StringPair>,
) {
    /**
     * text must be non-null. The `!!` throws inside the try, so a null text saves nothing and
     * shows no toast.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            val review = with(viewModel) {
                remoteSource.reviewRepository.value.saveReview(
                    Nodes.current.domain,
                    text!!,
                    reviewType.code,
                    step.queryValue,
                    media.id,
                    media.name,
                    selectedEvaluation.code,
                    json,
                    attachments,
                    tags,
                    isSaving,
                    session.user,
                    reviewId,
                )
            }
            // The saved review is sent on attachmentChannel, while uploadChannel carries only
            // toasts here.
            viewModel.attachmentChannel.send(review)
        } catch (e: Throwable) {
            // Only a ToastException reaches the user. Every other failure is just printed.
            if (e is ToastException) viewModel.uploadChannel.send(e.toast)
            e.printStackTrace()
        }
    }

}
