/*
 * Holds a person's base fields and converts them to and from JSON and an Android Parcel. The JSON
 * constructor reads the same keys that toJson writes. PersonCreator reads parcel values in exactly
 * the order writeToParcel writes them, so a new field must go at the same position in both.
 */
package ru.zenvavo.ui.preview.person

import android.os.Parcel
import android.os.Parcelable
import app.client.JsonConvertible
import json.JsonUtils
import org.json.JSONObject

open class Person(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val slugUrl: String?,
    @JvmField val cover: String?,
    @JvmField val model: String,
) : JsonConvertible, Parcelable {

    constructor(jsonObject: JSONObject) : this(
        id = jsonObject.getLong("id"),
        name = jsonObject.getString("name"),
        slugUrl = JsonUtils.getStringOrNull("slugUrl", jsonObject),
        cover = JsonUtils.getStringOrNull("cover", jsonObject),
        model = jsonObject.getString("model"),
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Person) return false
        // model is left out of equality, and hashCode below leaves it out too, so equal objects
        // keep equal hashes.
        return id == other.id && name == other.name && slugUrl == other.slugUrl && cover == other.cover
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + slugUrl.hashCode()
        return 31 * result + cover.hashCode()
    }

    final override fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("name", name)
        // org.json's put with a null value removes the key, so a null slugUrl is left out of the
        // object while a null cover is written as an explicit JSON null.
        put("slugUrl", slugUrl)
        put("cover", cover ?: JSONObject.NULL)
        put("model", model)
    }

    final override fun describeContents(): Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeString(name)
            writeString(slugUrl)
            writeValue(cover)
            writeString(model)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PersonCreator()
    }

    class PersonCreator : Parcelable.Creator<Person> {

        override fun createFromParcel(parcel: Parcel): Person {
            val id = parcel.readLong()
            // toString turns a null read into the text "null" rather than failing.
            val name = parcel.readString().toString()
            val slugUrl = parcel.readString()
            val cover = parcel.readValue(String::class.java.classLoader) as? String
            val model = parcel.readString().toString()

            return Person(
                id = id,
                name = name,
                slugUrl = slugUrl,
                cover = cover,
                model = model
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Person>(size)
    }
}
