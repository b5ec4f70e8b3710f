package gallery

/** A view that holds image attachments (the rich-text editor); the attachment callbacks name it as the parent. */
interface ImageHost
