/*
 * Reports an upload result: a non-null result goes to the observer's onSuccess, then to the
 * listener with the source attachment. A null result reaches onError as a NullPointerException.
 */
package app.review

import app.gallery.ImageFormat
import app.gallery.UploadCallback
import ru.zenvavo.client.formatting.json.model.AttachmentData

internal class UploadImageCallback(
    private val data: AttachmentData?,
    private val observer: ImageFormat,
    private val listener: UploadCallback,
    private val attachment: AttachmentData,
) {

    fun run() {
        if (data != null) {
            observer.onSuccess(data)
            listener.onUploaded(attachment, data)
        } else {
            observer.onError(NullPointerException())
        }
    }

}
