/*
 * Keeps uploads in progressMap keyed by attachment. After an optional prior job ends, it reuses
 * the stored DelegatingJob unless that entry is missing or cancelled; otherwise it starts one on
 * viewModelScope whose progress flow feeds the observer. The result is reported on the main
 * thread.
 */
package app.review

import androidx.lifecycle.viewModelScope
import app.progress.DelegatingJob
import app.gallery.ImageFormat
import app.gallery.UploadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.zenvavo.client.formatting.json.model.AttachmentData

internal class UploadImageCoroutine(
    private val job: Job?,
    private val viewModel: ReviewViewModel,
    private val attachment: AttachmentData,
    private val observer: ImageFormat,
    private val listener: UploadCallback,
) {
    suspend fun run(scope: CoroutineScope) {
        // Waits for the given job, if any, before the map lookup.
        job?.join()

        val coroutine = viewModel.progressMap[attachment]

        val task: DelegatingJob<AttachmentData?, Float>

        if (coroutine == null || coroutine.isCancelled) {
            val progressFlow = MutableStateFlow(-1F)
            val progressObserver = progressFlow
                .onEach { UploadProgressCoroutine(observer).run(it) }
                .launchIn(viewModel.viewModelScope)

            // Runs in viewModelScope rather than scope, so the upload and its map entry outlive
            // the cancellation of this caller.
            val asyncJob = viewModel.viewModelScope.async(Dispatchers.Default) {
                UploadImageAsyncCoroutine(
                    viewModel,
                    attachment,
                    progressFlow,
                    progressObserver
                ).run()
            }

            task = DelegatingJob(asyncJob, progressFlow)

            synchronized(viewModel.progressMap) {
                viewModel.progressMap[attachment] = task
            }
        } else {
            task = coroutine
        }

        val data = task.await()
        // The uploaded result takes the source attachment's width and height before it is
        // reported.
        data?.width = attachment.width
        data?.height = attachment.height
        withContext(Dispatchers.Main.immediate) {
            UploadImageCallback(
                data,
                observer,
                listener,
                attachment,
            ).run()
        }
    }

}
