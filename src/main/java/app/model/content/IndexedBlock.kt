/*
 * Extends a block of options with the ListBlock it came from and its position, with no JSON.
 * Equality also compares source and position, while the hash adds only position.
 */
package app.model.content

class IndexedBlock(
    items: ArrayList<CollectionOption>?,
    val source: ListBlock,
    val position: Int
) : JsonBlock(items, null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexedBlock) return false
        if (!super.equals(other)) return false
        if (source != other.source) return false
        return position == other.position
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31 + position
    }
}
