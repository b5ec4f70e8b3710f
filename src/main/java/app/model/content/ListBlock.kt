package app.model.content

/**
 * An ordered or bullet list; highlighted marks a bullet list. Its items (IndexedBlock) are set
 * after parsing. Each list is its own node: its items point back at it, so comparing by content
 * would never end.
 */
class ListBlock(val highlighted: Boolean) : JsonBlock(null, null) {

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
