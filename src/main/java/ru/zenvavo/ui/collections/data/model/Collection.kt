/*
 * Describes a collection entry with its counters, flags and optional vote data, which is sent
 * across Parcels and compared on every field. writeToParcel is final, so every subclass of this
 * open class parcels exactly these twelve fields in one fixed order that CollectionCreator must
 * mirror.
 */
package ru.zenvavo.ui.collections.data.model

import android.os.Parcel
import android.os.Parcelable

import collectionparcel.CollectionCreator

import ru.zenvavo.client.model.VoteData

open class Collection(
    val id: Long,
    val title: String,
    val type: Int,
    val slug: String,
    var itemCount: Int,
    val position: Int,
    val status: Int,
    val updatedAt: Long,
    val isPublic: Boolean,
    val isFavorite: Boolean,
    val isHidden: Boolean,
    var voteData: VoteData?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = CollectionCreator()
    }

    final override fun describeContents(): Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeInt(type)
        dest.writeString(slug)
        dest.writeInt(itemCount)
        dest.writeInt(position)
        dest.writeInt(status)
        dest.writeLong(updatedAt)
        // Each flag becomes a single byte, 1 for true and 0 for false.
        dest.writeByte((if (isPublic) 1 else 0).toByte())
        dest.writeByte((if (isFavorite) 1 else 0).toByte())
        dest.writeByte((if (isHidden) 1 else 0).toByte())
        // voteData may be null, and writeParcelable accepts null, so the reader must allow a null
        // result here.
        dest.writeParcelable(voteData, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Collection) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (slug != other.slug) return false
        if (itemCount != other.itemCount) return false
        if (position != other.position) return false
        if (status != other.status) return false
        if (updatedAt != other.updatedAt) return false
        if (isPublic != other.isPublic) return false
        if (isFavorite != other.isFavorite) return false
        if (isHidden != other.isHidden) return false
        if (voteData != other.voteData) return false
        return true
    }

    /**
     * itemCount and voteData are mutable and feed this hash, so changing either on an instance
     * held in a hash-based set or map leaves it filed under its old hash. Int fields are added as
     * they are: for type 3 the step is 31 * result + 3.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type
        result = 31 * result + slug.hashCode()
        result = 31 * result + itemCount
        result = 31 * result + position
        result = 31 * result + status
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + isPublic.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + isHidden.hashCode()
        result = 31 * result + (voteData?.hashCode() ?: 0)
        return result
    }
}
