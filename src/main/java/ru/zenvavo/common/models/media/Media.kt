/*
 * A parcelable media value type whose equality, hashing and parcel output all cover the same nine
 * constructor properties in declaration order.
 */
package ru.zenvavo.common.models.media

import android.os.Parcel
import android.os.Parcelable
import parcelables.ParcelableCreator

/**
 * sourceHash defaults to slugUrl.hashCode(), so entries sharing a slugUrl share it unless one is
 * passed in. timestamp is a var, and since equals and hashCode read it, reassigning it changes
 * both results.
 */
open class Media(
    val name: String = "",
    val imageUrl: String = "",
    val slugUrl: String,
    val rating: String = "",
    val type: String = "",
    val model: String,
    val sourceId: String,
    var timestamp: Long,
    val sourceHash: Int = slugUrl.hashCode()
) : Parcelable {
    /**
     * Any Media subclass is accepted as other, so a subclass that adds fields has to override this
     * as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Media) return false

        if (name != other.name) return false
        if (imageUrl != other.imageUrl) return false
        if (slugUrl != other.slugUrl) return false
        if (rating != other.rating) return false
        if (type != other.type) return false
        if (model != other.model) return false
        if (sourceId != other.sourceId) return false
        if (timestamp != other.timestamp) return false
        if (sourceHash != other.sourceHash) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + slugUrl.hashCode()
        result = 31 * result + rating.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + sourceId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + sourceHash
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcels are read sequentially, so the reader must take seven strings, a Long and an Int in
     * exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeString(slugUrl)
        dest.writeString(rating)
        dest.writeString(type)
        dest.writeString(model)
        dest.writeString(sourceId)
        dest.writeLong(timestamp)
        dest.writeInt(sourceHash)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = ParcelableCreator(24)
    }
}
