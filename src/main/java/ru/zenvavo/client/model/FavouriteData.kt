/*
 * Parcelable record of one source's favourite state: its id, its type and whether it is
 * subscribed.
 */
package ru.zenvavo.client.model

import android.os.Parcel
import android.os.Parcelable

data class FavouriteData(
    val sourceId: Long,
    val sourceType: String,
    var isSubscribed: Boolean,
    val relation: Any? = null,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * relation is not written. A restored copy therefore always has a null relation, and as a data
     * class it is not equal to an original whose relation was set.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sourceId)
        dest.writeString(sourceType)
        dest.writeByte(if (isSubscribed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FavouriteData> {

        /**
         * Reads fields in the order writeToParcel wrote them. The 1 or 0 byte comes back as true
         * for any nonzero value.
         */
        override fun createFromParcel(parcel: Parcel) = FavouriteData(
            sourceId = parcel.readLong(),
            sourceType = parcel.readString().toString(),
            isSubscribed = parcel.readByte().toInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<FavouriteData>(size)
    }
}
