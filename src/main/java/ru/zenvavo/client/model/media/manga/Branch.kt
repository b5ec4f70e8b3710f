/*
 * Models one branch of a manga chapter: it is built from a server JSON object, written back
 * through toJson and passed between components as a Parcelable. Identity rests on id and branchId
 * alone, so equals, hashCode and any Set<Branch> ignore the mutable flags notify, lastBranch and
 * local. The parcel layout in writeToParcel and the read order in CREATOR must match field for
 * field, with an int presence flag before each nullable non-string value.
 */
package ru.zenvavo.client.model.media.manga

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.team.Team
import app.client.JsonConvertible
import json.JsonUtils.optStringOrNull
import json.JsonUtils.putValue

class Branch(
    val id: Long,
    val branchId: Long,
    val formattedDate: String? = null,
    val date: String? = null,
    val dateMillis: Long? = null,
    val teams: Set<Team>? = null,
    val username: String? = null,
    var notify: Boolean = false,
    var lastBranch: Boolean = false,
    var local: Boolean = false,
    var error: String? = null
) : Parcelable, JsonConvertible {

    /** local under the name its callers read: the item is downloaded. */
    val isLocal: Boolean get() = local

    /** notify under the name its callers read: the user follows this branch. */
    val isNotify: Boolean get() = notify

    /**
     * The mediaId is handed to every Team built from the teams array. The mutable error field is
     * never read from JSON, so it stays null here.
     */
    constructor(json: JSONObject, mediaId: Int) : this(
        id = json.getLong("id"),
        branchId = parseBranchId(json),
        formattedDate = optStringOrNull("formattedDate", json),
        date = optStringOrNull("date", json),
        dateMillis = parseDateMillis(json),
        teams = parseTeams(json.optJSONArray("teams"), mediaId),
        username = optStringOrNull("username", json),
        notify = json.optBoolean("notify"),
        lastBranch = json.optBoolean("lastBranch"),
        local = json.optBoolean("local"),
    )

    fun getTeamNames(): String? {
        // Null or empty teams give null rather than an empty string; two teams named A and B give
        // "A & B".
        if (teams.isNullOrEmpty()) return null
        return buildString {
            teams.forEachIndexed { index, team ->
                if (index > 0) append(" & ")
                append(team.name)
            }
        }
    }

    /**
     * error is the only constructor field not written, so a round trip through this and the JSON
     * constructor drops it.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", id)
        json.putValue("branchId", branchId)
        json.putValue("formattedDate", formattedDate)
        json.putValue("date", date)
        json.putValue("dateMillis", dateMillis)
        json.putValue("teams", teams)
        json.putValue("username", username)
        json.putValue("notify", notify)
        json.putValue("lastBranch", lastBranch)
        json.putValue("local", local)
        return json
    }

    override fun describeContents() = 0

    // Branches are identified by their id and branchId only.
    override fun equals(other: Any?): Boolean {
        // The runtime class must be exactly Branch; the is check afterwards smart-casts other so
        // its ids can be compared.
        return other?.javaClass == Branch::class.java && other is Branch &&
                other.id == id && other.branchId == branchId
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal branches always produce
        // equal hashes.
        var result = id.hashCode()
        result = 31 * result + branchId.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(branchId)
        out.writeString(formattedDate)
        out.writeString(date)
        // A 0 or 1 flag marks whether dateMillis follows, since a Long cannot be written as null;
        // CREATOR reads the flag first.
        if (dateMillis == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateMillis)
        }
        if (teams == null) {
            out.writeInt(0)
        } else {
            // After the presence flag comes the team count, then each team written with its class
            // name, which readParcelable needs on the way back.
            out.writeInt(1)
            out.writeInt(teams.size)
            for (team in teams)
                out.writeParcelable(team, flags)
        }
        out.writeString(username)
        out.writeInt(if (notify) 1 else 0)
        out.writeInt(if (lastBranch) 1 else 0)
        out.writeInt(if (local) 1 else 0)
        out.writeString(error)
    }

    companion object {

        /**
         * A null from optStringOrNull, or text that does not parse as a Long, becomes -1; for
         * example "42" gives 42 and "abc" gives -1.
         */
        private fun parseBranchId(json: JSONObject) = optStringOrNull("branchId", json)?.toLongOrNull() ?: -1L

        private fun parseDateMillis(json: JSONObject): Long? {
            return optStringOrNull("dateMillis", json)?.toLongOrNull()
        }

        /**
         * A missing array gives null, while an empty one gives an empty set; toSet drops teams
         * that are equal under Team's equals and keeps first-seen order.
         */
        private fun parseTeams(array: JSONArray?, mediaId: Int): Set<Team>? {
            if (array == null) return null
            return mutableListOf<Team>().apply {
                for (i in 0 until array.length()) {
                    add(Team(array.getJSONObject(i), mediaId))
                }
            }.toSet()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Branch> = object : Parcelable.Creator<Branch> {
            override fun newArray(size: Int): Array<Branch?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Branch {
                val id = parcel.readLong()
                val branchId = parcel.readLong()
                val formattedDate = parcel.readString()
                val date = parcel.readString()
                // Reads the presence flag written before dateMillis and only then the Long,
                // mirroring writeToParcel.
                val dateMillis = parcel.readInt().let { if (it == 0) null else parcel.readLong() }
                val teams = parcel.readInt().let {
                    if (it == 0) null else mutableSetOf<Team>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(Branch::class.java.classLoader))
                        }
                    }
                }
                val username = parcel.readString()
                val notify = parcel.readInt() != 0
                val lastBranch = parcel.readInt() != 0
                val local = parcel.readInt() != 0
                val error = parcel.readString()
                return Branch(
                    id, branchId, formattedDate, date, dateMillis,
                    teams, username, notify, lastBranch, local, error
                )
            }
        }
    }

    /** The names of the branch's teams, comma separated; null when it has none. */
    fun teamNames(): String? = teams?.mapNotNull { it.name }?.takeIf { it.isNotEmpty() }?.joinToString(", ")
}
