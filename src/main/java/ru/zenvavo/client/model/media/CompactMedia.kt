/*
 * Extends Media with a pixel width and height and carries both through parcels. writeToParcel lets
 * Media write its fields first and then appends the two sizes. CREATOR reads seven strings, the id
 * and Media's hashId int, then the two sizes, in the same order.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import android.os.Parcelable

class CompactMedia(
    name: String,
    imageUrl: String,
    slugUrl: String,
    rating: String,
    type: String,
    model: String,
    source: String,
    id: Long,
    val width: Int,
    val height: Int
) : Media(name, imageUrl, slugUrl, rating, type, model, source, id) {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel, where the sizes are read only after Media's
     * trailing hashId int has been consumed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompactMedia> =
            object : Parcelable.Creator<CompactMedia> {
                // readString() may return null, and toString() turns that into the text "null"
                // instead of throwing, unlike Media's CREATOR, which uses !!.
                override fun createFromParcel(parcel: Parcel) = CompactMedia(
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    parcel.readString().toString(),
                    // the hashId written by Media is skipped; it is rebuilt from slugUrl
                    parcel.readLong().also { parcel.readInt() },
                    parcel.readInt(),
                    parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<CompactMedia>(size)
            }
    }
}
