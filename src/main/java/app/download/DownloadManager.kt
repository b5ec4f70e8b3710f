/*
 * Keeps a queue of per-media download tasks, starts the download service when work is added, and
 * runs tasks one at a time from the head of the queue. enqueue either adds chapters to an existing
 * manga task or appends a new task; run hands the shared dependencies to the head task, waits for
 * it, then drops it unless its state is still IN_QUEUE. Task callbacks arrive through the
 * DownloadTask.Listener overrides and are passed on to registered listeners, with cancelled states
 * filtered out. The companion asks for storage or notification permissions according to SDK level
 * before running a caller's action.
 */
package app.download

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.chapters.SourceRepository
import app.client.SettingsStore
import app.download3.DownloadTask
import app.download3.MangaDownloadTask
import app.download3.RunCoroutine
import app.permission.PermissionRequester
import app.reader.ImageServer
import app.storage.StorageProvider
import app.util.AndroidUtils
import branch.DownloadObject
import branch.LocalChapterBranch
import kotlinx.coroutines.coroutineScope
import content2.RemoteSource
import ru.zenvavo.client.download.service.DownloadService
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentLinkedDeque

class DownloadManager(
    private val context: Context,
    val okHttpClient: OkHttpClient,
    val storageManager: StorageProvider,
    val flowPreferences: SettingsStore,
    val remoteSource: RemoteSource,
    val sourceRepository: SourceRepository,
) : DownloadTask.Listener {

    /**
     * A concurrent deque lets listeners be added or removed while callbacks iterate it, without a
     * ConcurrentModificationException.
     */
    private val listeners: ConcurrentLinkedDeque<DownloadListener> = ConcurrentLinkedDeque()

    /**
     * Set by run to the task being executed and reset to null once the queue drains.
     */
    var currentTask: DownloadTask? = null
        private set
    /**
     * The head is the task run next; it stays in the queue while running, so findTask and cancel
     * can still reach it.
     */
    var queue: ConcurrentLinkedDeque<DownloadTask> = ConcurrentLinkedDeque()

    fun enqueue(
        media: ExtendedMedia,
        chapters: ArrayList<LocalChapterBranch>? = null,
        branchId: Long? = null,
        preferredTeam: ImageServer? = null,
        ignorePaid: Boolean = false,
        isAuth: Boolean = true
    ) {
        // Only the first task whose media id matches is returned, or null.
        val task = findTask(media.id)
        // Only media whose model is "manga" is queued, but the service start below happens for any
        // model.
        if (media.model == "manga") {
            // Chapters for a media that is already queued are appended to its existing task
            if (task is MangaDownloadTask && chapters != null) {
                chapters.forEach { chapter ->
                    if (task.queue.add(chapter)) {
                        task.sendUpdate(chapter, DownloadState.IN_QUEUE)
                        task.totalChapters++
                    }
                }
            } else {
                val newTask = MangaDownloadTask(
                    media,
                    this,
                    chapters,
                    branchId,
                    preferredTeam,
                    ignorePaid,
                    isAuth
                )
                // Listeners hear about the new task only if another was already queued: adding to
                // an empty queue fires nothing, adding a second task fires onComplete once.
                val wasEmpty = queue.isEmpty()
                queue.add(newTask)
                if (!wasEmpty) notifyQueueChanged()
            }
        }

        // On API 26 and above a background start must go through startForegroundService, which
        // obliges the service to call startForeground.
        if (!AndroidUtils.isServiceRunning(context, DownloadService::class.java)) {
            val intent = Intent(context, DownloadService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * id is the media id; chapterId and subId pick the chapter through equalIds. If neither the
     * current chapter nor a queued one matches, nothing changes.
     */
    fun cancel(id: Long, chapterId: Long, subId: Long?) {
        val task = findTask(id)
        if (task is MangaDownloadTask) {
            val currentChapter = task.currentItem
            val chapter = if (currentChapter != null && currentChapter.equalIds(chapterId, subId)) {
                // The chapter is being downloaded right now, so its job is stopped
                val current = task.currentItem
                task.job3?.cancel(null)
                current
            } else {
                task.queue.find { it.equalIds(chapterId, subId) }
            }
            if (chapter != null) {
                task.sendUpdate(chapter, DownloadState.CANCELLED)
                task.queue.remove(chapter)
                // Decremented so totalChapters keeps matching what is left to download.
                task.apply { totalChapters-- }
            }
        }
    }

    fun findTask(id: Long) = queue.firstOrNull { it.media.id == id }

    /**
     * Removes only the first task with this media id, then stops.
     */
    fun removeFromQueue(id: Long) {
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.media.id == id) {
                iterator.remove()
                return
            }
        }
    }

    // Runs the queued tasks one after another until the queue is empty
    suspend fun run() {
        while (true) {
            // peekFirst leaves the task in the queue; an empty queue returns here, which leaves
            // currentTask unchanged.
            val task = queue.peekFirst() ?: return
            task.apply {
                // The dependencies are copied in before the task starts so it works with this
                // manager's instances.
                this.remoteSource = this@DownloadManager.remoteSource
                this.storageManager = this@DownloadManager.storageManager
                this.flowPreferences = this@DownloadManager.flowPreferences
                this.okHttpClient = this@DownloadManager.okHttpClient
                this.sourceRepository = this@DownloadManager.sourceRepository

                currentTask = this
                listeners.forEach { it.onHeader(this) }

                // coroutineScope suspends until every coroutine started in it completes, so the
                // next task does not begin before this one ends.
                coroutineScope { RunCoroutine(this, task).start() }

                // A job still active after the scope returns leads to cancel() on the task.
                if (job?.isActive == true) {
                    cancel()
                }
            }

            // A task already removed by another call is skipped; one still IN_QUEUE stays at the
            // head and is run again on the next pass.
            if (queue.contains(task)) {
                if (task.state != DownloadState.IN_QUEUE) {
                    removeFromQueue(task.media.id)
                    notifyQueueChanged()
                }
            }
            if (queue.isEmpty()) break
        }
        currentTask = null
    }

    /**
     * The contains check keeps a listener from being registered twice.
     */
    fun addListener(listener: DownloadListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    /**
     * Queue changes are reported through the listeners' onComplete.
     */
    fun notifyQueueChanged() {
        listeners.forEach { it.onComplete() }
    }

    fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * Task events are renamed on the way out: onEvent goes to onProgress, onUpdate to onResult and
     * onProgress to onSpeed.
     */
    override fun onEvent(mediaId: Long, chapter: LocalChapterBranch) {
        listeners.forEach { it.onProgress(mediaId, chapter) }
    }

    override fun onStateChanged(task: DownloadTask, state: DownloadState) {
        // Cancelled states never reach listeners.
        if (state == DownloadState.CANCELLED) return
        listeners.forEach { it.onStateChanged(task, state) }
    }

    override fun onUpdate(mediaId: Long, downloadObject: DownloadObject<*>) {
        listeners.forEach { it.onResult(mediaId, downloadObject) }
    }

    override fun onProgress(task: MangaDownloadTask, progress: Float) {
        listeners.forEach { it.onSpeed(task, progress) }
    }

    companion object PermissionRequests {

        fun requestStoragePermissions(
            activity: FragmentActivity,
            requester: PermissionRequester,
            runnable: Runnable
        ) {
            // Unless activity is an AppCompatActivity, nothing is requested and runnable never runs.
            if (activity !is AppCompatActivity) return
            // From API 33 the media read permissions are requested instead of the old storage
            // pair.
            if (Build.VERSION.SDK_INT >= 33) {
                AndroidUtils.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ),
                    requester,
                    runnable,
                )
            } else {
                AndroidUtils.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    requester,
                    runnable
                )
            }
        }

        /**
         * On API 33 and above only notification permission is involved; below it the same storage
         * pair as requestStoragePermissions is requested.
         */
        fun requestNotificationsOrStorage(
            activity: FragmentActivity,
            requester: PermissionRequester,
            runnable: Runnable,
            shouldCheckNotifications: Boolean = true,
            hasSkipAction: Boolean = true
        ) {
            if (activity !is AppCompatActivity) return
            if (Build.VERSION.SDK_INT >= 33) {
                // With the check turned off the action runs at once, without any request.
                if (!shouldCheckNotifications) {
                    runnable.run()
                } else {
                    // RunOnErrorAction runs the action after an error only when hasSkipAction is
                    // true.
                    AndroidUtils.checkAndRequestPermissions(
                        activity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        requester,
                        hasSkipAction,
                        RunOnErrorAction(hasSkipAction, runnable),
                        runnable
                    )
                }
            } else {
                AndroidUtils.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    requester,
                    runnable
                )
            }
        }
    }
}
