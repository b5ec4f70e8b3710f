/*
 * Describes a collection and carries it through a Parcel. views and favorites read two of the
 * constructor's fields under other names. equals and hashCode compare every field except
 * description, and equals requires the exact same runtime class, so a Collection never equals an
 * ExtendedCollection with the same values. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package ru.zenvavo.client.model.collection

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import ru.zenvavo.client.model.media.VoteData

open class Collection(
    val collectionId: Long,
    val name: String,
    val count: Int,
    val description: String?,
    var position: Int,
    val status: Int,
    val flags: Int,
    val updatedAt: Long,
    var vote: VoteData?,
) : Parcelable {
    // The API's views and favorites_count, held in count and position (CollectionRepository).
    val views: Int get() = count
    val favorites: Int get() = position

    /**
     * description is left out here and in equals, which keeps the two consistent. position and
     * vote are mutable, so changing either one alters the hash.
     */
    override fun hashCode(): Int {
        var result = collectionId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + flags.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (vote?.hashCode() ?: 0)

        return result
    }

    final override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using is keeps equality symmetric with subclasses that
        // add fields.
        if (javaClass != other?.javaClass) return false

        other as Collection

        if (collectionId != other.collectionId) return false
        if (name != other.name) return false
        if (count != other.count) return false
        if (position != other.position) return false
        if (status != other.status) return false
        if (flags != other.flags) return false
        if (updatedAt != other.updatedAt) return false
        if (vote != other.vote) return false

        return true
    }

    /**
     * Only CREATOR calls this. A null name read from the parcel becomes the text "null", while
     * description stays nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later use the typed overload. Older versions read without a type and
            // cast with as?, so a null or non-VoteData entry becomes null.
            parcel.readParcelable(VoteData::class.java.classLoader, VoteData::class.java)
        } else {
            parcel.readParcelable<Parcelable>(VoteData::class.java.classLoader) as? VoteData
        }
    )

    /**
     * Being final, this means subclasses, ExtendedCollection included, write only these base
     * fields.
     */
    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(collectionId)
        parcel.writeString(name)
        parcel.writeInt(count)
        parcel.writeString(description)
        parcel.writeInt(position)
        parcel.writeInt(status)
        // this. is needed because the flags parameter, which holds the Parcel write flags, shadows
        // the property. That parameter is passed on to the nested vote below.
        parcel.writeInt(this.flags)
        parcel.writeLong(updatedAt)
        parcel.writeParcelable(vote, flags)
    }

    companion object CREATOR : Parcelable.Creator<Collection> {
        /**
         * Always builds a plain Collection.
         */
        override fun createFromParcel(parcel: Parcel) = Collection(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Collection>(size)
    }
}
