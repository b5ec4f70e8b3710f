package app.gallery

import ru.zenvavo.client.formatting.json.model.AttachmentData

/** What follows one image's upload: its progress (0..1), the uploaded attachment, or the error. */
interface ImageFormat {

    fun onSuccess(attachmentData: AttachmentData)

    fun onError(e: Throwable)

    fun onProgress(progress: Float)
}
