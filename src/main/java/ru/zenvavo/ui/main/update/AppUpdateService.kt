/*
 * Foreground service that downloads an app update package while showing an ongoing progress
 * notification with a cancel action. On creation it reads the pending version info from
 * appManager, stops at once if there is none, promotes itself to the foreground and launches an
 * UpdateDownloadCoroutine in its own scope. The download job's completion handler stops the
 * service. That happens after success, failure, or a "cancel" intent, which cancels the scope. The
 * companion downloadApk streams a URL into a file through the injected OkHttpClient and reports
 * progress into a MutableStateFlow.
 */
package ru.zenvavo.ui.main.update

import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.client.AppManager
import app.client.SettingsStore
import app.progress.ProgressResponseBody
import app.storage.StorageProvider
import app.update.HiltUpdateService
import app.update.UpdateDownloadCoroutine
import app.util.awaitCancellable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import ru.zenvavo.LibApp
import ru.zenvavo.client.download.service.DownloadService
import ru.mangalib.lite.R
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class AppUpdateService : HiltUpdateService() {

	@Inject
	lateinit var updateProvider: SettingsStore

	@Inject
	lateinit var okHttpClient: OkHttpClient

	@Inject
	lateinit var storageManager: StorageProvider

	@Inject
	lateinit var appManager: AppManager

	/**
	 * Assigned in onCreate; its completion handler calls stopSelf, so ending this job ends the
	 * service.
	 */
	internal var updateJob: Job? = null

	/**
	 * Resolved from the application context at construction time, so it is usable before onCreate
	 * and after the service context is torn down.
	 */
	internal val notificationManager =
		LibApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

	internal val notificationBuilder: NotificationCompat.Builder

	init {
		val notificationChannelId = "download"
		notificationBuilder = NotificationCompat.Builder(
			LibApp.appContext,
			notificationChannelId
		)
	}

	/**
	 * The download job is launched here; cancelling this scope in onDestroy or on the "cancel"
	 * action cancels the job too.
	 */
	internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
	internal val notificationId: Int = 2

	/**
	 * Lazy because getString and PendingIntent.getService need the service's attached context,
	 * which only exists once onCreate runs. The intent targets this service with action "cancel",
	 * handled in onStartCommand.
	 */
	private val cancelAction by lazy {
		NotificationCompat.Action.Builder(
			0,
			getString(R.string.cancel),
			PendingIntent.getService(
				this,
				0,
				Intent(
					this,
					AppUpdateService::class.java
				).setAction("cancel"),
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
				} else {
					PendingIntent.FLAG_UPDATE_CURRENT
				},
			),
		).build()
	}

	override fun onCreate() {
		super.onCreate()
		// Without version info the service stops and returns before any notification, foreground
		// start or download is set up.
		val info = appManager.versionLiveData.value ?: run {
			stopSelf()
			return
		}
		DownloadService.NotificationChannelHelper.createNotificationChannel(this)
		notificationBuilder.setOnlyAlertOnce(true)
		notificationBuilder.apply {
			setDefaults(DEFAULT_FLAGS)
			setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
			setSilent(true)
			setNumber(0)
			setSubText(null)
			setCategory(NotificationCompat.CATEGORY_PROGRESS)
			setProgress(1, 0, true)
			setOngoing(true)
			setContentTitle(getString(R.string.app_updating))
			setContentText(
				getString(R.string.loading) + "…",
			)
			addAction(cancelAction)
		}
		notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo)
		// A failed foreground start is only reported, with a toast when the platform refuses it on
		// S and later. The download below is still launched.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				startForeground(
					notificationId,
					notificationBuilder.build(),
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
					} else {
						DEFAULT_FLAGS
					},
				)
			} else {
				startForeground(notificationId, notificationBuilder.build())
			}
		} catch (e: Exception) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				&& e is ForegroundServiceStartNotAllowedException
			) {
				Toast.makeText(
					this,
					e.message,
					Toast.LENGTH_SHORT,
				).show()
			}
			e.printStackTrace()
		}
		val dir = storageManager.getExternalDir("apk", true)
		// The target file is named by the version code inside the "apk" external dir, e.g. version
		// code 105 gives dir/105.
		val dest = File(dir, info.versionCode.toString())
		val updateDownloadCoroutine = UpdateDownloadCoroutine(
			service = this,
			versionData = info,
			targetFile = dest,
		)
		updateJob = scope.launch {
			updateDownloadCoroutine.download()
		}.apply {
			// Runs on normal completion, on an exception and on cancellation, so the service stops
			// in every case.
			invokeOnCompletion {
				stopSelf()
			}
		}
	}

	override fun onBind(intent: Intent?): IBinder? = null

	override fun onDestroy() {
		notificationManager.cancel(notificationId)
		scope.cancel()
		super.onDestroy()
	}

	/**
	 * "cancel" removes the notification and cancels the scope, whose job completion then calls
	 * stopSelf. Any other intent, including null, keeps the service sticky.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
		when (intent?.action) {
			"cancel" -> {
				notificationManager.cancel(notificationId)
				scope.cancel()
				Service.START_NOT_STICKY
			}

			else -> Service.START_STICKY
		}

	companion object {
		const val DEFAULT_FLAGS = 0

		suspend fun downloadApk(
			service: AppUpdateService,
			url: String,
			file: File,
			progress: MutableStateFlow<Float>,
		): File {
			// noCache makes the request revalidate with the server instead of using a cached
			// response.
			val request = Request.Builder()
				.url(url)
				.get()
				.header("Referer", "test-front.example")
				.cacheControl(CacheControl.Builder().noCache().build())
				.build()
			val response = service.okHttpClient.newCall(request).awaitCancellable()
			// use closes the response whether writing succeeds or throws. Non-2xx codes and a null
			// body fail with IllegalStateException.
			response.use { rawResponse ->
				check(rawResponse.isSuccessful) { "Invalid response: ${rawResponse.code} ${rawResponse.message}" }
				val body = checkNotNull(rawResponse.body) { "Null response" }
				// OkHttp reports -1 when the length is unknown, e.g. for a chunked body; such
				// responses are rejected before any bytes are written.
				if (body.contentLength() < 0) {
					error("Не удалось подключиться к серверу.")
				}

				// The wrapping body pushes progress into the flow as bytes are read. The blocking
				// copy runs on the IO dispatcher, and both the body and the file sink are closed
				// afterwards.
				ProgressResponseBody(body, progress).use { progressBody ->
					file.sink().buffer().use { outStream ->
						val source = progressBody.source()
						withContext(Dispatchers.IO) {
							outStream.writeAll(source)
						}
					}
				}
			}
			return file
		}
	}
}
