/*
 * Base for one queued media download: subclasses supply taskId, download and onError, while
 * RunCoroutine runs download and stores its Job here. updateState and sendUpdate record the new
 * state before notifying the Listener.
 */
package app.download3

import app.chapters.SourceRepository
import app.client.SettingsStore
import app.download.DownloadState
import app.storage.StorageProvider
import branch.DownloadObject
import branch.LocalChapterBranch
import content2.RemoteSource
import kotlinx.coroutines.Job
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import okhttp3.OkHttpClient

abstract class DownloadTask(val media: ExtendedMedia, val callback: Listener) {
    open fun onStart() {}
    abstract val taskId: String
    abstract suspend fun onError(err: Throwable)
    abstract suspend fun download()
    var cancelled = false
    /** True when some part of the download failed. */
    open val progressStatus: Boolean get() = false
    var job: Job? = null
    /**
     * Only cancels job, which stays null until RunCoroutine.start sets it.
     */
    open fun cancel() {
        job?.cancel()
    }

    open fun onFinish() {}

    /** Stops the task: its job is cancelled. */
    open fun stop() {
        cancel()
    }

    /**
     * These must be assigned before download runs; reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteSource: RemoteSource
    lateinit var storageManager: StorageProvider
    lateinit var flowPreferences: SettingsStore
    lateinit var okHttpClient: OkHttpClient
    lateinit var sourceRepository: SourceRepository

    fun updateState(state: DownloadState) {
        this.state = state
        callback.onStateChanged(this, state)
    }

    /**
     * The listener receives the media id, not an id of the item.
     */
    fun sendUpdate(item: DownloadObject<*>, state: DownloadState) {
        item.state = state
        callback.onUpdate(media.id, item)
    }

    var state: DownloadState = DownloadState.IN_QUEUE
    var progress = -1f


    interface Listener {
        fun onProgress(task: MangaDownloadTask, progress: Float)
        fun onStateChanged(download: DownloadTask, state: DownloadState)

        fun onEvent(type: Long, media: LocalChapterBranch)
        fun onUpdate(id: Long, item: DownloadObject<*>)
    }
}
