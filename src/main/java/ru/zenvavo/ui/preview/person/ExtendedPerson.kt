/*
 * Extends Person with alternate and original names, favourite data and two optional arrays, and
 * widens equality and hashing to cover them on top of the base comparison. Parcel and JSON output
 * still come from Person's final methods, so only the five base fields are written.
 */
package ru.zenvavo.ui.preview.person

import ru.zenvavo.client.model.FavouriteData

class ExtendedPerson(
    id: Long,
    name: String,
    slugUrl: String?,
    cover: String?,
    model: String,

    @JvmField val altName: String? = null,
    @JvmField val originalName: String? = null,
    @JvmField var favourite: FavouriteData? = null,
    @JvmField var extraPairs: Array<Pair<Int?, String>>? = null,
    @JvmField val extraIds: Array<Int?>? = null,
) : Person(id, name, slugUrl, cover, model) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedPerson) return false
        if (!super.equals(other)) return false

        if (altName != other.altName) return false
        if (originalName != other.originalName) return false
        if (favourite != other.favourite) return false
        // contentEquals compares elements rather than array identity and treats two null arrays as
        // equal, matching contentHashCode below.
        if (!extraPairs.contentEquals(other.extraPairs)) return false
        if (!extraIds.contentEquals(other.extraIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (altName?.hashCode() ?: 0)
        result = 31 * result + (originalName?.hashCode() ?: 0)
        result = 31 * result + (favourite?.hashCode() ?: 0)
        result = 31 * result + (extraPairs?.contentHashCode() ?: 0)
        result = 31 * result + (extraIds?.contentHashCode() ?: 0)
        return result
    }
}
