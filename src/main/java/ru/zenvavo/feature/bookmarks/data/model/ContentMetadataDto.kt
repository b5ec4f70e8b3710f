/*
 * A sealed DTO for bookmark content metadata that can be both parcelled and turned into JSON. Its
 * Chapter case carries one item number, which it writes as an item_number JSON field and as a
 * single Int in a parcel.
 */
package ru.zenvavo.feature.bookmarks.data.model

import android.os.Parcel
import android.os.Parcelable
import app.client.JsonConvertible
import org.json.JSONObject

sealed class ContentMetadataDto : Parcelable, JsonConvertible {
    data class Chapter(
        val itemNumber : Int
    ) : ContentMetadataDto() {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("item_number", itemNumber)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(itemNumber)
        }

        /**
         * Reads back the single Int that writeToParcel wrote. newArray returns an all-null array
         * of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<Chapter> {
            override fun createFromParcel(parcel: Parcel): Chapter {
                return Chapter(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Chapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
