/*
 * Models a team with a numeric id, an optional slug and name, and a cover string. It moves a team
 * between three forms: a JSON object read by the secondary constructor, a JSON object written by
 * toJson, and an Android Parcel written by writeToParcel and read back by TeamCreator. Equality
 * and hashing cover all four fields. TeamWithLinks and TeamExtended extend both by chaining to
 * these methods.
 */
package ru.zenvavo.client.model.team

import android.os.Parcel
import android.os.Parcelable
import app.client.JsonConvertible
import org.json.JSONException
import org.json.JSONObject

public open class Team(
        @JvmField
        public val id: Long,
        @JvmField
        public val slug: String?,
        @JvmField
        public val name: String?,
        @JvmField
        public val cover: String) : Parcelable, JsonConvertible {
    // Versions below 1 use the short keys "b".."e".
    @Suppress("unused")
    @Throws(JSONException::class)
    public constructor(jsonObject: JSONObject, libApiLevel: Int) : this(
            jsonObject.getLong(if (libApiLevel < 1) "b" else "id"),
            jsonObject.getString(if (libApiLevel < 1) "c" else "slugUrl"),
            jsonObject.getString(if (libApiLevel < 1) "d" else "name"),
            jsonObject.getString(if (libApiLevel < 1) "e" else "cover")
    )

    public final override fun describeContents(): Int = 0

    /**
     * Each field is folded in as 31 times the running result plus its hash, and nulls count as 0.
     * These are the same fields that equals compares.
     */
    public override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + cover.hashCode()
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a Team never equals a TeamWithLinks or TeamExtended with
        // the same four fields, which keeps the subclass checks symmetric.
        if (javaClass != other?.javaClass) return false

        other as Team

        if (id != other.id) return false
        if (slug != other.slug) return false
        if (name != other.name) return false
        if (cover != other.cover) return false

        return true
    }

    /**
     * This method is final, so subclasses parcel only these four fields, and the write order must
     * match the read order in TeamCreator.
     */
    public final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(slug)
        parcel.writeString(name)
        parcel.writeString(cover)
    }

    public final override fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("slugUrl", slug)
        put("name", name)
        put("cover", cover)
    }

    public class TeamCreator : Parcelable.Creator<Team> {
        /**
         * Reads in the order writeToParcel wrote. toString makes the cover non-null for the
         * constructor, so a null that is read back becomes the text "null".
         */
        override fun createFromParcel(parcel: Parcel): Team = Team(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString().toString()
        )

        override fun newArray(size: Int): Array<Team?> = arrayOfNulls(size)
    }

    public companion object {
        /**
         * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances.
         */
        @JvmField
        public val CREATOR: TeamCreator = TeamCreator()
    }
}
