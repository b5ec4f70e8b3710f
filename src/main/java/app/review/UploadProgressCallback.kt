/*
 * Passes one progress value to the observer's onProgress.
 */
package app.review

import app.gallery.ImageFormat

internal class UploadProgressCallback(
    private val observer: ImageFormat,
    private val progress: Float,
) {

    fun run() {
        observer.onProgress(progress)
    }

}
