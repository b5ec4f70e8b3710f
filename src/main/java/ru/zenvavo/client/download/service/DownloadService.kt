/*
 * Runs a DownloadManager's queue as a foreground service and mirrors its progress in one
 * notification. onCreate creates the "download" channel and configures a silent builder. It then
 * goes foreground, registers the service as a listener and launches downloadManager.run() on an IO
 * coroutine, dismissing the notification when run returns. onStartCommand handles the "cancel" and
 * "cancel_all" actions. The listener callbacks onHeader, onStateChanged and onSpeed update the
 * same notificationId. onDestroy unregisters the listener and cancels the coroutine.
 */
package ru.zenvavo.client.download.service

import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import app.download.DownloadListener
import app.download.DownloadManager
import app.download.DownloadState
import branch.DownloadObject
import branch.LocalChapterBranch
import downloadservice.DownloadBinder
import app.download2.DownloadServiceBase
import downloadservice.NotificationHelper
import app.download3.DownloadTask
import app.download3.MangaDownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.zenvavo.LibApp
import ru.mangalib.lite.R

class DownloadService : DownloadServiceBase(), DownloadListener {

    /**
     * This must be assigned before onCreate reaches addListener; otherwise that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadManager: DownloadManager

    object NotificationChannelHelper {

        /**
         * Channels exist only on Android O and later. Creation is skipped when the "download"
         * channel already exists, so repeated service starts are harmless.
         */
        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = NotificationManagerCompat.from(context)
                if (notificationManager.getNotificationChannel("download") == null) {
                    // The name is read through LibApp.appContext, so LibApp.onCreate must have run
                    // first.
                    val channel = NotificationChannel(
                        "download",
                        LibApp.appContext.getString(R.string.downloads),
                        NotificationManager.IMPORTANCE_LOW
                    ).apply {
                        enableVibration(false)
                        enableLights(false)
                        setSound(null, null)
                    }
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }

    }

    private val notificationHelper = NotificationHelper(this)
    private val binder = DownloadBinder(this)
    /**
     * Backed by its own Job, so scope.cancel in onDestroy cancels the running downloadManager.run
     * coroutine.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        NotificationChannelHelper.createNotificationChannel(this)

        with(notificationHelper) {
            builder.setOnlyAlertOnce(true)
            builder.setDefaults(0)
            // This shows the foreground notification at once instead of letting the system delay
            // it.
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            builder.setSilent(true)
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the three-argument form is used, declaring DATA_SYNC on R and
                    // later and 0 on Q.
                    service.startForeground(
                        notificationId,
                        builder.build(),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
                    )
                } else {
                    service.startForeground(
                        notificationId,
                        builder.build()
                    )
                }
            } catch (e: Exception) {
                // On Android 12 and later, a refused foreground start is shown as a toast. Every
                // exception is swallowed, and the service still registers itself and starts
                // running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    Toast.makeText(service, e.message, Toast.LENGTH_SHORT).show()
                }
                e.printStackTrace()
            }
        }
        downloadManager.addListener(this)

        scope.launch { downloadManager.run(); notificationHelper.dismiss() }
    }


    /**
     * A null intent, as on a restart under START_STICKY, matches no branch and only returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "cancel" -> with(notificationHelper) {
                with(downloadManager) {
                    // Stops the current task, marks it CANCELLED, then removes it from the queue
                    // by its media id. The listener is dropped and the notification dismissed only
                    // when nothing else is queued.
                    currentTask?.run {
                        stop()
                        updateState(DownloadState.CANCELLED)
                    }
                    currentTask?.run { removeFromQueue(media.id) }
                    notifyQueueChanged()
                    if (queue.isEmpty()) {
                        removeListener(this@DownloadService)
                        dismiss()
                    }
                }
            }
            "cancel_all" -> with(notificationHelper) {
                with(downloadManager) {
                    // Emptied first, so the runner starts no next title while the tasks are stopped.
                    ArrayList(queue).also { queue.clear() }.forEach {
                        it.stop()
                        it.updateState(DownloadState.CANCELLED)
                    }
                    queue.clear()
                    notifyQueueChanged()
                    removeListener(this@DownloadService)
                    dismiss()
                }
            }
        }

        return START_STICKY
    }


    override fun onResult(downloadId: Long, downloadObject: DownloadObject<*>) {
        // Nothing.
    }

    override fun onBind(intent: Intent?): IBinder? = binder

    /**
     * Progress is clamped to 0..1 and truncated: 0.437 shows 43% and 1.2 shows 100%. Nothing is
     * posted once the queue is empty, for example after cancel_all has dismissed the notification.
     */
    override fun onSpeed(task: MangaDownloadTask, progress: Float) {
        if (downloadManager.queue.isEmpty()) return
        with(notificationHelper) {
            val percent = (progress.coerceIn(0f, 1f) * 100f).toInt()
            builder.setProgress(100, percent, false)
            builder.setContentText(task.taskId)
            notificationManager.notify(notificationId, builder.build())
        }
    }

    override fun onStateChanged(task: DownloadTask, state: DownloadState) {
        with(notificationHelper) {
            if (service.downloadManager.queue.isEmpty()) return

            // Actions are cleared first so they don't pile up across updates.
            builder.clearActions()
            // Branches on the enum's declaration position, so reordering DownloadState changes
            // which branch runs.
            when (state.ordinal) {
                1, 2 -> {
                    // An indeterminate bar is used until onSpeed reports real progress.
                    builder.setProgress(1, 0, true)
                    builder.setContentText(service.getString(R.string.loading) + "...")
                    builder.addAction(primaryAction)
                    // secondaryAction appears only while more than one task is queued.
                    if (service.downloadManager.queue.size > 1) {
                        builder.addAction(secondaryAction)
                    }
                }
                4 -> {
                    // The error branch removes the progress bar and makes the notification
                    // dismissible.
                    builder.setProgress(0, 0, false)
                    builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    builder.setContentText(state.message)
                    builder.setSubText(service.getString(R.string.downloading_error))
                    builder.setOngoing(false)
                    builder.setCategory(NotificationCompat.CATEGORY_ERROR)
                }
                else -> {
                    builder.addAction(primaryAction)
                    if (service.downloadManager.queue.size > 1) {
                        builder.addAction(secondaryAction)
                    }
                }
            }
            notificationManager.notify(notificationId, builder.build())
        }
    }

    override fun onProgress(downloadId: Long, branch: LocalChapterBranch) {
        // Nothing.
    }

    override fun onComplete() {
        // Nothing.
    }

    override fun onHeader(task: DownloadTask) {
        if (downloadManager.queue.isEmpty()) return
        with(notificationHelper) {
            // Resets the error styling the error branch of onStateChanged may have left: subtext,
            // category, icon and ongoing flag.
            builder.setSubText(null)
            builder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
            builder.setProgress(1, 0, true)
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
            builder.setOngoing(true)

            if (task is MangaDownloadTask) {
                val media = task.media
                // The title uses rusName, falling back to name when it is empty.
                builder.setContentTitle(media.rusName.ifEmpty { media.name })
                val context = service
                builder.setContentText(context.getString(R.string.loading) + "...")
                runCatching {
                    // submit().get() blocks the calling thread until the cover loads. Any failure
                    // is caught by runCatching and leaves the large icon unchanged.
                    val bitmap = Glide.with(context).asBitmap().load(media.imageUrl).submit().get()
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap)
                    }
                }
            }

            notificationManager.notify(notificationId, builder.build())
        }
    }

    override fun onDestroy() {
        // The listener is removed before the scope is cancelled, so the dying service gets no more
        // callbacks.
        downloadManager.removeListener(this)
        scope.cancel()
        super.onDestroy()
    }
}
