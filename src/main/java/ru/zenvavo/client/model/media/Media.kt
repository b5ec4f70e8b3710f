/*
 * Base media record holding names, URLs, a rating, a type, a model, a source, a numeric id and a
 * hashId that defaults to the hash of slugUrl. It is open so CompactMedia can append fields after
 * these. writeToParcel writes seven strings, the long id and the int hashId, and CREATOR reads
 * them back in exactly that order.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import android.os.Parcelable

/**
 * hashId is computed once at construction from slugUrl unless passed in; because slugUrl is a val,
 * the two stay consistent for the object's lifetime.
 */
open class Media(
    var name: String = "",
    val imageUrl: String = "",
    val slugUrl: String = "",
    var rating: String = "",
    val type: String = "",
    val model: String = "",
    val source: String,
    var id: Long,
    open val hashId: Int = slugUrl.hashCode()
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any Media passes this check, including subclasses, and only the fields declared here are
        // compared.
        if (other !is Media) return false

        if (name != other.name) return false
        if (imageUrl != other.imageUrl) return false
        if (slugUrl != other.slugUrl) return false
        if (rating != other.rating) return false
        if (type != other.type) return false
        if (model != other.model) return false
        if (source != other.source) return false
        if (id != other.id) return false
        if (hashId != other.hashId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + slugUrl.hashCode()
        result = 31 * result + rating.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + hashId
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeString(slugUrl)
        dest.writeString(rating)
        dest.writeString(type)
        dest.writeString(model)
        dest.writeString(source)
        dest.writeLong(id)
        dest.writeInt(hashId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            // Each !! throws NullPointerException if a string slot holds null. hashId is taken
            // from the parcel as written, not recomputed from slugUrl.
            override fun createFromParcel(parcel: Parcel) = Media(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Media>(size)
        }
    }
}
