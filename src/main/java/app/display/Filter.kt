/*
 * Base filter whose equality and hash use only title and id, and equality also needs the same
 * runtime class.
 */
package app.display

open class Filter(open val title: String, open val id: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the exact runtime class must match, a FilterGroup never equals a FilterState or
        // a plain Filter with the same title and id.
        if (javaClass != other?.javaClass) return false

        other as Filter

        if (title != other.title) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
