package app.model.content

/** A quote block; its parsed children render as the block's content. */
class Blockquote(items: List<CollectionOption>?) : JsonBlock(items, null), ViewSpanBlock {

    override fun equals(other: Any?): Boolean = other is Blockquote && super.equals(other)

    override fun hashCode(): Int = super.hashCode()
}
