/*
 * One selectable filter option with an optional values array, optional extra text and an enabled
 * flag. Equality and hash read the array by content, so two states built from separate but equal
 * arrays match. isDisabled is left out of both.
 */
package app.display

class FilterState(
    title: String,
    id: String,
    values: Array<Int?>? = null,
    extra: String? = null,
    enabled: Boolean = false
) : Filter(title, id) {
    val enabled = enabled
    val values = values
    val extra = extra
    /**
     * Not read by equals or hashCode, so toggling it never changes how the state compares or
     * hashes in collections.
     */
    var isDisabled = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FilterState

        // Arrays compare element by element, and a null array matches only another null; for
        // example, [1, null] equals a separate [1, null], but not null.
        if (values != null) {
            if (other.values == null) return false
            if (!values.contentEquals(other.values)) return false
        } else if (other.values != null) return false
        if (extra != other.extra) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (values?.contentHashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        return result
    }
}
