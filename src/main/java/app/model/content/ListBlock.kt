package app.model.content

/**
 * An ordered or bullet list; [highlighted] is true for a bullet list. Its items, the list's
 * IndexedBlocks, are set once they are parsed. Each item compares its source list, so a list is
 * equal only to itself: comparing items here would recurse through them back into the list.
 */
class ListBlock(val highlighted: Boolean) : JsonBlock(null, null) {

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
