package app.gallery

import ru.zenvavo.client.formatting.json.model.AttachmentData

/** Gets an image once it is uploaded: the local attachment and what the server stored for it. */
interface UploadCallback {

    fun onUploaded(attachment: AttachmentData, uploaded: AttachmentData)
}
