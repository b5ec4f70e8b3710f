package app.model.content

/** A quote block with its parsed children. */
data class Blockquote(val items: List<CollectionOption>?) : ViewSpanBlock
