package gallery

import ru.zenvavo.client.formatting.json.model.AttachmentData

/** A view that holds image attachments (the rich-text editor); the attachment callbacks name it as the parent. */
interface ImageHost {
    /** An uploaded attachment takes the place of its local (not yet uploaded) data. */
    fun replaceAttachment(localData: AttachmentData, attachmentData: AttachmentData)
}
