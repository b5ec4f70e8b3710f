/*
 * Uploads one attachment through the view model, writing progress into progressFlow, then cancels
 * job and returns the result.
 */
package app.review

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.formatting.json.model.AttachmentData

internal class UploadImageAsyncCoroutine(
    private val viewModel: ReviewViewModel,
    private val attachment: AttachmentData,
    private val progressFlow: MutableStateFlow<Float>,
    private val job: Job,
) {
    suspend fun run(): AttachmentData? {
        val data = viewModel.uploadAttachment(
            attachment,
            progressFlow
        )
        // A thrown upload error skips this cancel.
        job.cancel()
        return data
    }

}
