/*
 * Downloads an update APK for AppUpdateService, reports progress while it runs, and then starts
 * installation. Progress goes through a MutableStateFlow to a collector in the service scope,
 * which forwards each value to the app manager listeners on the main thread and to the ongoing
 * notification. After the download, the file is copied to an `.apk` path and that path is saved in
 * a preference. An install intent for it is then started. Any failure other than cancellation
 * turns the notification into an error and shows a toast.
 */
package app.update

import android.app.Notification
import android.widget.Toast
import app.client.AppManager
import app.util.AndroidUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.ui.main.update.AppUpdateService
import ru.mangalib.lite.R
import java.io.File

internal class UpdateDownloadCoroutine(
    private val service: AppUpdateService,
    private val versionData: AppManager.VersionData,
    private val targetFile: File,
) {

    suspend fun download() {
        // A new collector receives the current value first, and coercion turns -1 into 0, so the
        // notification opens at 0%.
        val progressFlow = MutableStateFlow(-1f)

        // Collecting a StateFlow never ends by itself, so this job runs until it is cancelled
        // after the runCatching block, on both success and failure.
        val progressJob = service.scope.launch {
            progressFlow.collect { progress ->
                val safe = progress.coerceIn(0f, 1f)

                // The update sheet's listeners hear the progress on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    service.appManager.listeners.forEach { it.onProgress(safe) }
                }
                // toInt truncates, so 0.457 becomes 45.7 and then 45%.
                val percent = (safe * 100).toInt()

                service.notificationBuilder.run {
                    setProgress(100, percent, false)
                    setContentText("${service.getString(R.string.loading)} ${percent}%")
                }
                service.notificationManager.notify(
                    service.notificationId,
                    service.notificationBuilder.build()
                )
            }
        }

        // runCatching also catches CancellationException, so cancelling the download ends here
        // rather than propagating out of download().
        runCatching {
            val osFile = AppUpdateService.downloadApk(
                service,
                versionData.downloadUrl,
                targetFile,
                progress = progressFlow
            )

            // For example, /cache/update becomes /cache/update.apk next to the original.
            val desiredFile = File(targetFile.absolutePath + ".apk")
            // The blocking copy runs on the IO dispatcher, and a coroutine cancellation interrupts
            // it.
            runInterruptible(Dispatchers.IO) {
                try {
                    targetFile.copyTo(desiredFile, overwrite = true)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    throw t
                } finally {
                    // The file returned by downloadApk is removed whether or not the copy
                    // succeeded.
                    osFile.deleteRecursively()
                }
            }

            // The saved absolute path lets later code find the downloaded APK again.
            service.updateProvider.store.stringPref("update_uri")
                .setValue(desiredFile.absolutePath)

            val uiIntent = AndroidUtils.createInstallIntent(
                context = service,
                file = desiredFile,
                authority = "${service.packageName}.provider"
            )

            service.startActivity(uiIntent)

        }.also { progressJob.cancel() }.onFailure { throwable ->
            if (throwable !is CancellationException) {
                // The error notification is posted only while the service's update job is still
                // active.
                if (service.updateJob?.isActive == true) {
                    val title = service.getString(R.string.error_when_updating)
                    service.notificationBuilder.run {
                        setContentTitle(title)
                        setContentText(throwable.message)
                        // A maximum of 0 removes the progress bar, and setOngoing(false) lets the
                        // user dismiss the error.
                        setProgress(0, 0, false)
                        setCategory(Notification.CATEGORY_ERROR)
                        setOngoing(false)
                    }

                    service.notificationManager.notify(
                        service.notificationId,
                        service.notificationBuilder.build()
                    )
                }

                // Запускаем кор в главном потоке
                withContext(Dispatchers.Main) {
                    // The service's error string stands in when the exception has no message.
                    Toast.makeText(
                        service,
                        throwable.message ?: service.getString(R.string.error_when_updating),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Every failure, including cancellation, is only printed here, so download() returns
            // normally.
            throwable.printStackTrace()
        }
    }
}
