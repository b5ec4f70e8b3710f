/*
 * Holds a bookmark as an id and a mutable status, and moves it between Android parcels and JSON.
 * writeToParcel writes the id and then the status, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import android.os.Parcelable
import app.client.JsonConvertible
import org.json.JSONObject

class Bookmark(
    val id: Long,
    var status: Int
) : Parcelable, JsonConvertible {
    override fun toString(): String {
        return "Bookmark(id=$id, status=$status)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gives an object with exactly two keys, id and status; for example, id 5 and status 2 become
     * those two entries.
     */
    override fun toJson(): JSONObject {
        return JSONObject().put("id", id).put("status", status)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bookmark) return false

        if (id != other.id) return false
        if (status != other.status) return false

        return true
    }

    /**
     * status is a var and is part of both equals and hashCode, so changing it while the bookmark
     * is a key in a hash-based collection leaves the entry under its old hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> =
            object : Parcelable.Creator<Bookmark> {
                override fun createFromParcel(parcel: Parcel) = Bookmark(
                    parcel.readLong(),
                    parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<Bookmark>(size)
            }
    }
}
