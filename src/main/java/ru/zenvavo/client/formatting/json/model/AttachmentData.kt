/*
 * Holds one attachment's descriptive fields and pixel size, and converts it to a Parcel, to a
 * JSONObject through toJson, and to readable text. A Parcel carries no field names, so
 * writeToParcel and CREATOR.createFromParcel must use the same order: filename, name, extension,
 * width, height, url. equals and hashCode use the same six fields, so two instances with equal
 * values work interchangeably as map keys.
 */
package ru.zenvavo.client.formatting.json.model

import android.os.Parcel
import android.os.Parcelable

import app.client.JsonConvertible

import org.json.JSONObject

class AttachmentData(
    val filename: String?,
    val name: String?,
    val extension: String?,
    var width: Int,
    var height: Int,
    val url: String,
) : Parcelable, JsonConvertible {
    /**
     * Builds an attachment known only by its url and optional size. Filename, name and extension
     * stay null, and width and height default to 0.
     */
    constructor(width: Int = 0, height: Int = 0, url: String) : this(null, null, null, width, height, url)

    override fun describeContents() = 0

    override fun toString(): String {
        return "AttachmentData(filename=$filename, name=$name, extension=$extension, width=$width, height=$height, url=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentData) return false

        if (filename != other.filename) return false
        if (name != other.name) return false
        if (extension != other.extension) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (url != other.url) return false

        return true
    }

    /**
     * width and height are mutable and are part of the hash. An instance whose size changes after
     * it is stored in a hash set, or used as a map key, will no longer be found there.
     */
    override fun hashCode(): Int {
        var result = filename?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (extension?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + url.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filename)
        dest.writeString(name)
        dest.writeString(extension)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(url)
    }

    /**
     * JSONObject.put with a null value removes the key, so a missing filename, name or extension
     * produces no entry rather than a JSON null.
     */
    override fun toJson(): JSONObject =
        JSONObject()
            .put("filename", filename)
            .put("name", name)
            .put("extension", extension)
            .put("width", width)
            .put("height", height)
            .put("url", url)

    companion object CREATOR : Parcelable.Creator<AttachmentData> {
        // The constructor needs a non-null url, so a null url read from the parcel becomes the
        // text "null" through toString.
        override fun createFromParcel(parcel: Parcel) = AttachmentData(
            filename = parcel.readString(),
            name = parcel.readString(),
            extension = parcel.readString(),
            width = parcel.readInt(),
            height = parcel.readInt(),
            url = parcel.readString().toString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<AttachmentData?>(size)
    }
}
