/*
 * Carries two strings through a Parcel, the first optional and the second required, and prints
 * them as "[first, second]".
 */
package ru.zenvavo.client.model

import android.os.Parcel
import android.os.Parcelable

class StringPair(
    val first: String?,
    val second: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(first)
        writeString(second)
    }

    override fun toString() = "[$first, $second]"

    companion object CREATOR : Parcelable.Creator<StringPair> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads in write order. A null first stays null, while a null second becomes the text
            // "null". Without an equals override, two pairs compare by identity.
            StringPair(readString(), readString().toString())
        }

        override fun newArray(size: Int) = arrayOfNulls<StringPair>(size)
    }
}
