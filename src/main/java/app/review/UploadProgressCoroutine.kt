/*
 * Delivers a progress value to the observer on the main dispatcher, suspending until
 * UploadProgressCallback has run.
 */
package app.review

import app.gallery.ImageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadProgressCoroutine(private val observer: ImageFormat) {
    suspend fun run(progress: Float) {
        withContext(Dispatchers.Main) {
            UploadProgressCallback(observer, progress).run()
        }
    }

}
