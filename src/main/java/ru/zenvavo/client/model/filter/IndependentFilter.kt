/*
 * IndependentFilter is a Filter identified by a title and an id with an optional tag, passed
 * between components as a Parcelable and stored as JSON. The JSON constructor reads what toJson
 * writes, except that a version below 1 takes the tag from key "b". The Parcel creator reads the
 * three strings in writeToParcel's order.
 */
package ru.zenvavo.client.model.filter

import android.os.Parcel
import android.os.Parcelable
import app.client.JsonConvertible
import app.display.Filter
import json.JsonUtils
import org.json.JSONObject

class IndependentFilter : Filter, Parcelable, JsonConvertible {
    final override val title: String
    val filterId: String
    val tag: String?

    constructor(title: String, filterId: String, tag: String?) : super(title, filterId) {
        this.title = title
        this.filterId = filterId
        this.tag = tag
    }

    /**
     * A filter built from a title alone has an empty id and no tag.
     */
    constructor(title: String) : this(title, "", null)

    /**
     * getString throws JSONException when "title" or "id" is absent. For example, version 0 reads
     * the tag from "b" and version 1 reads it from "tag".
     */
    constructor(jsonObject: JSONObject, version: Int) : this(
        jsonObject.getString("title"),
        jsonObject.getString("id"),
        JsonUtils.optStringOrNull(if (version < 1) "b" else "tag", jsonObject)
    )

    /**
     * A null tag is written as JSONObject.NULL because putting a plain null would drop the "tag"
     * key altogether.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("title", title)
        .put("id", filterId)
        .put("tag", tag ?: JSONObject.NULL)

    override val id: String
        get() = filterId

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndependentFilter) return false
        // Equality also requires the inherited Filter part to match, and hashCode starts from
        // super.hashCode() to stay consistent with this.
        if (!super.equals(other)) return false

        if (title != other.title) return false
        if (filterId != other.filterId) return false
        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + filterId.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IndependentFilter(title=$title, id=$filterId, tag=$tag)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndependentFilter> = object : Parcelable.Creator<IndependentFilter> {
            override fun newArray(size: Int): Array<IndependentFilter?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): IndependentFilter {
                return IndependentFilter(parcel.readString(), parcel.readString(), parcel.readString())
            }
        }
    }

    /**
     * Order title, id, tag must match the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(filterId)
        out.writeString(tag)
    }
}
