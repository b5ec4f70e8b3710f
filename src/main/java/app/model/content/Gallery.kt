package app.model.content

/** Several images of one block, shown side by side. */
class Gallery(val items: List<Attachment>?) : CollectionOption {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Gallery) return false
        return items == other.items
    }

    override fun hashCode(): Int = items?.hashCode() ?: 0
}
