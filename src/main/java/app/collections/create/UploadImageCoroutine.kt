/*
 * Uploads one attachment, or waits on an upload of the same attachment already tracked in the view
 * model's uploadProgress map, and then reports the result to the listener and callback on the main
 * thread. It first waits for the optional source job. A new upload runs as an async on
 * Dispatchers.Default in viewModelScope. Its progress is held in a MutableStateFlow that an
 * observer forwards to listener.onProgress. The async is wrapped with that flow in a DelegatingJob
 * and stored under the attachment.
 */
package app.collections.create

import androidx.lifecycle.viewModelScope
import app.gallery.ImageFormat
import app.gallery.UploadCallback
import app.progress.DelegatingJob
import app.collections.create.CollectionCreateViewModel.Companion.uploadAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.zenvavo.client.formatting.json.model.AttachmentData

class UploadImageCoroutine(
    private val source: Job?,
    private val viewModel: CollectionCreateViewModel,
    private val attachment: AttachmentData,
    private val listener: ImageFormat,
    private val callback: UploadCallback
) {

    suspend fun run() {
        // Joining first means this upload starts only after the preceding job has finished,
        // whether that job completed or was cancelled.
        if (source != null) {
            source.join()
        }
        val uploadJob = viewModel.uploadProgress[attachment]
        // Reuse an upload of the same attachment that is still running
        val job = if (uploadJob != null && !uploadJob.isCancelled) {
            uploadJob
        } else {
            // The flow starts at -1f, so the listener gets -1 as its first progress value before
            // uploadAttachment reports any progress.
            val progress = MutableStateFlow(-1f)
            val progressObserver = progress.onEach { p ->
                withContext(Dispatchers.Main) { listener.onProgress(p) }
            }.launchIn(viewModel.viewModelScope)
            val base = viewModel.viewModelScope.async(Dispatchers.Default) {
                try {
                    viewModel.uploadAttachment(attachment, progress)
                } finally {
                    // The finally block stops the progress observer whether the upload returns or
                    // throws, so it does not stay active in viewModelScope.
                    progressObserver.cancel(null)
                }
            }
            val delegating = DelegatingJob(base, progress)
            viewModel.uploadProgress.let { synchronized(it) { it.put(attachment, delegating) } }
            delegating
        }

        // A null result skips the size copy below and is reported to the listener as an error.
        val uploadedData = job.await()
        if (uploadedData != null) {
            uploadedData.width = attachment.width
        }
        if (uploadedData != null) {
            uploadedData.height = attachment.height
        }
        // Main.immediate runs the listener calls straight away if the coroutine is already on the
        // main thread, and dispatches otherwise.
        withContext(Dispatchers.Main.immediate) {
            if (uploadedData != null) {
                listener.onSuccess(uploadedData)
                callback.onUploaded(attachment, uploadedData)
            } else {
                listener.onError(NullPointerException())
            }
        }
    }
}
