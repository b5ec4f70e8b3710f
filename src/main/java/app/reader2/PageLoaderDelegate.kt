package app.reader2

import android.net.Uri
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import manga.MangaPage
import ui.reader.DelegateCallback
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Делегат, отвечающий за загрузку изображения страницы и его передачу
 * в [SubsamplingScaleImageView]. Управляет всем жизненным циклом
 * от фоновой загрузки до отображения.
 */
class PageLoaderDelegate(
    val loader: PageLoader,
    val delegateCallback: DelegateCallback,
    val callback: LoaderCallback
) : SubsamplingScaleImageView.DefaultOnImageEventListener() {

    /**
     * CoroutineScope на время жизни этого делегата
     */
    val scope = CoroutineScope(
        loader.scope.coroutineContext.plus(Dispatchers.Main.immediate)
    )

    val settings = loader.flowPreferences

    /**
     * Текущее состояние
     */
    var state = State.INIT

    /**
     * Текущее задание корутины; следующее задание дожидается его завершения
     */
    var retryJob: Job? = null

    /**
     * Результат обработки загрузки страницы
     */
    var pageResult: PageFile? = null

    /**
     * Incremented before each retry by retryAsync and retryContinuation.
     */
    val retryCount = AtomicInteger(0)

    /**
     * Повторить загрузку страницы после завершения текущего задания
     */
    suspend fun retryAsync(page: MangaPage) {
        // Waits for a pending conversion job, so the reload does not overlap it.
        retryJob?.join()
        retryCount.set(retryCount.get() + 1)
        // Unlike the first load from onBindContinuation, a retry passes preventCache = true.
        doLoad(page, true)
    }

    /**
     * Загрузить страницу, передавая прогресс в [callback], и отобразить полученный файл.
     */
    suspend fun doLoad(page: MangaPage, preventCache: Boolean) {
        state = State.LOADING
        callback.onLoadStart()

        try {
            val deferred = loader.loadPageAsync(page, preventCache)
            // coroutineScope makes the progress collector a child: a failing await cancels it, and
            // the block returns only once it has finished.
            pageResult = coroutineScope {
                // A progress of 0.425 is reported as 42, because toInt truncates.
                val progressJob = deferred.progress
                    .onEach { progress -> callback.onProgress((progress * 100).toInt()) }
                    .launchIn(this)

                val result = deferred.await()
                // Cancelled explicitly so coroutineScope does not keep waiting on the collector
                // once the result is in.
                progressJob.cancel()
                result
            }

            // Set before onDisplay; onImageLoadError and CancelHandler act only in LOADED.
            state = State.LOADED
            val file = checkNotNull(pageResult?.file)
            callback.onDisplay(Uri.fromFile(file), pageResult!!.cacheable)
        } catch (cause: Throwable) {
            // Cancellation is rethrown so it propagates rather than being reported as a load
            // error.
            if (cause is CancellationException) throw cause

            if (retryCount.get() >= 0) {
                state = State.ERROR
                callback.onError(cause)
                cause.printStackTrace()
            } else {
                retryCount.set(retryCount.get() + 1)
                doLoad(page, preventCache)
            }
        }
    }

    override fun onReady() {
        state = State.READY

        // Reads "reader_fit_image", which falls back to 0 when unset.
        val mode = settings.store.intPref(0, "reader_fit_image").get()
        callback.applyFitMode(mode)
    }

    override fun onImageLoaded() {
        callback.onLoaded()
    }

    /**
     * Если уже загруженный файл не удалось декодировать, пытается сконвертировать его
     * и показать снова.
     */
    override fun onImageLoadError(e: Exception) {
        val pageFile = pageResult?.file

        // Файл загружен, но не декодируется - пробуем сконвертировать его
        if (state == State.LOADED && e is IOException && pageFile != null && pageFile.exists()) {
            val page = pageResult!!
            // Captured before reassignment, so each new job joins the earlier one and jobs run in
            // sequence.
            val previousJob = retryJob
            // scope uses Dispatchers.Main.immediate, so state and callbacks change on the main
            // thread.
            retryJob = scope.launch {
                previousJob?.join()
                state = State.CONVERTING
                try {
                    loader.convertInPlace(page.file)
                    state = State.CONVERTED
                    // Shows the same file again, now converted in place.
                    callback.onDisplay(Uri.fromFile(page.file), page.cacheable)
                } catch (cause: CancellationException) {
                    throw cause
                } catch (cause: Throwable) {
                    // The original decode error is reported, with the conversion failure attached
                    // as suppressed.
                    e.addSuppressed(cause)
                    state = State.ERROR
                    callback.onError(e)
                }
            }
        } else {
            // Any other case is final: not an IOException, no file, or state not LOADED.
            state = State.ERROR
            callback.onError(e)
        }
    }

    /**
     * Интерфейс, используемый [PageLoaderDelegate] для получения уведомлений о состоянии загрузки
     */
    interface LoaderCallback {
        /**
         * Обратный вызов, вызываемый при начале загрузки
         */
        fun onLoadStart()

        /**
         * Обратный вызов, вызываемый каждый раз, как будет получен ответ с данными
         * для обновления индикатора загрузки
         */
        fun onProgress(progress: Int)

        /**
         * Обратный вызов, вызываемый каждый раз, когда изображение загружено
         */
        fun onLoaded()

        /**
         * Обратный вызов, вызываемый для применения режима масштабирования к SubsamplingScaleImageView
         * После загрузки страницы
         */
        fun applyFitMode(mode: Int)

        /**
         * Обратный вызов, вызываемый для отображения страницы
         */
        fun onDisplay(uri: Uri, cacheable: Int)

        /**
         * Обратный вызов, вызываемый каждый раз, когда загрузка дала сбой
         */
        fun onError(cause: Throwable)
    }

    /**
     * Множество состояний, которые может иметь конкретный экземпляр этого класса
     */
    enum class State {
        /**
         * READY is set from onReady; ERROR can follow either loading or conversion.
         */
        INIT, LOADING, LOADED, CONVERTING, CONVERTED, READY, ERROR
    }
}
