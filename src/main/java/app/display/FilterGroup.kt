/*
 * A titled group of FilterState entries with a GroupMode. Tag is passed up as the base id, so
 * equality checks it through super and again directly. The list, mode and tag all feed equals and
 * hashCode.
 */
package app.display

class FilterGroup(title: String, val tag: String, filters: List<FilterState>, val type: GroupMode) :
    Filter(title, tag) {
    /**
     * Mutable, and it feeds equals and hashCode, so reassigning it changes a group's hash; a group
     * held as a hash key or set member must not have its list replaced.
     */
    var filters: List<FilterState> = filters

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FilterGroup

        if (tag != other.tag) return false
        if (filters != other.filters) return false
        if (type != other.type) return false

        return true
    }
}
