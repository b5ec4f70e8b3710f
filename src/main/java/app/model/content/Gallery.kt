package app.model.content

/** Several images of one block, shown side by side in a scrolling row. */
data class Gallery(val items: List<Attachment>?) : PassthroughBlock
