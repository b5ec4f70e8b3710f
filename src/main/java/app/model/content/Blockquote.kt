package app.model.content

/** A quoted block; its children render inside it like a paragraph's. */
class Blockquote(items: List<CollectionOption>?) : JsonBlock(items, null) {

    override fun equals(other: Any?): Boolean = other is Blockquote && super.equals(other)

    override fun hashCode(): Int = super.hashCode()
}
