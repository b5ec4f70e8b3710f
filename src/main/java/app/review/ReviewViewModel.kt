/*
 * Holds the state of a review editor, restored from SavedStateHandle arguments, and uploads image
 * attachments. If a reviewId argument is present, construction starts LoadReviewCoroutine on
 * Dispatchers.Default under the loading state and keeps it as job. The settings sheet writes
 * isSaving and selectedEvaluation here. uploadAttachment reads an image's bytes and file name from
 * its URL. It sends them through remoteSource, with a ProgressRequestBody feeding upload progress
 * into the caller's flow, and reports problems as Toast objects on attachmentChannel.
 */
package app.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.errors.ToastException
import app.progress.DelegatingJob
import app.progress.ProgressRequestBody
import app.reviews.ui.ReviewListSource
import app.ui.BaseViewModel
import app.util.AndroidUtils
import app.util.ApiRequests
import content2.RemoteSource
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.RequestBody.Companion.toRequestBody
import ru.zenvavo.LibApp
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.review.Review
import session.AuthManager
import android.net.Uri
import org.json.JSONObject
import java.io.File

class ReviewViewModel(
    savedStateHandle: SavedStateHandle,
    internal val authManager: AuthManager,
    internal val remoteSource: RemoteSource
) : BaseViewModel() {
    /**
     * The stored Int is an ordinal of ReviewType. With no value the type falls back to FULL, and
     * an ordinal outside the enum's range throws.
     */
    internal var reviewType = savedStateHandle.get<Int>("reviewType")
        ?.let { ReviewListSource.ReviewType.values()[it] } ?: ReviewListSource.ReviewType.FULL
    /**
     * The media argument is required, and construction throws a NullPointerException if it is
     * absent.
     */
    internal val media = savedStateHandle.get<Media>("media")!!
    internal val reviewId = savedStateHandle.get<Long?>("reviewId")

    val attachmentChannel = Channel<Any>(Channel.BUFFERED)
    val uploadChannel = Channel<Any>(Channel.BUFFERED)
    internal val progressMap = hashMapOf<AttachmentData, DelegatingJob<AttachmentData?, Float>>()
    val stateFlow = MutableStateFlow<Any?>(null)

    internal var tags = arrayListOf<StringPair>()
    internal val isSavingLiveData = MutableLiveData(false)
    internal val isUploadingLiveData = MutableLiveData(false)
    internal var uploadJob: Job? = null
    internal var step = Review.Status.PUBLISHED
    internal var isSaving = false
    internal var selectedEvaluation = ReviewListSource.EvaluationFilter.NEUTRAL
    internal var pendingJson: JSONObject? = null

    init {
        if (reviewId != null) {
            job = launchWithLoadingState(Dispatchers.Default) { LoadReviewCoroutine(this@ReviewViewModel).run(this) }
        }
    }

    internal suspend fun uploadAttachment(data: AttachmentData, progressListener: MutableStateFlow<Float>): AttachmentData? {
        // Any exception thrown in the block is caught. A ToastException's toast goes to
        // attachmentChannel, the stack trace is printed, and the method returns null.
        return runCatching {
            // Unreadable image bytes end the method with null and no toast; the inline lambda's
            // return leaves uploadAttachment itself.
            val bytes = AndroidUtils.readImageBytes(LibApp.appContext, data.url) ?: return null
            val path = AndroidUtils.getFilePathFromUri(LibApp.appContext, Uri.parse(data.url))
            if (path == null) { attachmentChannel.send(Toast(3, "Image path not found.")); return null }
            val file = File(path)
            val requestBody = bytes.toRequestBody(ApiRequests.JPEG_TYPE)
            remoteSource.uploadImage(
                SourceTypes.siteId,
                bytes,
                uploadId = "",
                name = "content[]",
                filename = file.name,
                body = ProgressRequestBody(requestBody, progressListener)
            )
        }.onFailure { if (it is ToastException) { attachmentChannel.send(it.toast) }; it.printStackTrace() }.getOrNull()
    }
}
