/*
 * Holds the state for writing a review of a media item and uploads image attachments with
 * progress. The review id, review type and media are read from SavedStateHandle at construction,
 * and a missing media entry throws there. uploadAttachment reads a file's bytes and resolves its
 * path for the file name. It then sends the bytes through remoteSource.upload, with a
 * ProgressRequestBody holding the caller's progress flow. Any failure yields null, and a missing
 * path or a ToastException is also sent as a toast on uploadChannel.
 */
package ru.zenvavo.ui.reviews

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import errors.ToastException
import files.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import network.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import progress.ProgressEntry
import progress.ProgressRequestBody
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.LibApp
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.client.model.StringPair
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.ui.reviews.catalog.ReviewsViewModel
import viewmodel.BaseViewModel
import java.io.File

class ReviewCreateViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource
) : BaseViewModel() {

    private var job: Job? = null
    private val reviewId = savedStateHandle.get<Long?>("reviewId")
    /**
     * The stored int is used as an index into ReviewTypeFilter.values(), so an out-of-range value
     * throws. With no value the type is FULL.
     */
    val reviewType = savedStateHandle.get<Int?>("reviewType")
        ?.let { ReviewsViewModel.ReviewTypeFilter.values()[it] }
        ?: ReviewsViewModel.ReviewTypeFilter.FULL
    private val media = savedStateHandle.get<Media?>("media")!!
    private val uploadChannel = Channel<Toast>(Channel.BUFFERED)
    private val saveChannel = Channel<Unit>(Channel.BUFFERED)
    private val attachmentProgress = hashMapOf<AttachmentData, ProgressEntry<AttachmentData, Float>>()
    private val attachmentsFlow = MutableStateFlow<List<AttachmentData>?>(null)
    private var fields = arrayListOf<StringPair>()
    private var json: JSONObject? = null
    val isLoading = MutableLiveData(false)
    val isSaving = MutableLiveData(false)
    private var edited = false
    private var step = 1
    private var sentiment = ReviewsViewModel.Sentiment.NEUTRAL

    init {
        if (reviewId != null) {
            activeJob = launchTask(Dispatchers.Default) {

            }
        }
    }

    private suspend fun uploadAttachment(
        data: AttachmentData,
        progress: MutableStateFlow<Float>
    ): AttachmentData? {
        // runCatching is inline, so the return null statements inside it leave uploadAttachment
        // directly and skip the handling below.
        val result = runCatching {
            val bytes = FileUtils.readBytes(LibApp.context, data.url) ?: return null
            val path = FileUtils.getPath(LibApp.context, Uri.parse(data.url))
            if (path == null) {
                uploadChannel.send(Toast(3, "Image path not found."))
                return null
            }
            val file = File(path)
            // The progress flow goes with the encoded bytes into ProgressRequestBody, which is
            // passed to upload as body.
            val body = ProgressRequestBody(bytes.toRequestBody(MediaTypes.IMAGE), progress)
            remoteSource.upload(
                CatalogConstants.UPLOAD,
                bytes,
                String(),
                "content[]",
                file.name,
                body = body
            )
        }
        // Every exception is printed and turns into null, but only a ToastException carries a
        // message to the user.
        result.exceptionOrNull()?.let { t ->
            if (t is ToastException) uploadChannel.send(t.toast)
            t.printStackTrace()
        }
        return result.getOrNull()
    }
}
