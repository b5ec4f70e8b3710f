/*
 * Models one chapter with its optional list of branches and serialises it both to JSON and to a
 * Parcel. The branch list drives hasBranches and findBranch, which pick the branch to show for a
 * saved branch id. Serialisation, equality and hashing are final, so subclasses share one parcel
 * layout and compare by every constructor field, mutable ones included.
 */
package ru.zenvavo.client.model.media.manga

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import app.client.JsonConvertible

open class Chapter(
    val id: Long = -1L,
    val volume: String = "",
    val number: String = "",
    val name: String = "",
    val itemNumber: Int = 0,
    val branches: List<Branch>? = null,
    var progress: Int = 1,
    var local: Boolean = false,
    val withBranches: Boolean = false,
    var error: String? = null
) : Parcelable, JsonConvertible {

    /** local under the name its callers read: the item is downloaded. */
    val isLocal: Boolean get() = local

    /**
     * True for two or more branches, or when withBranches is set; a single branch with the flag
     * off counts as none.
     */
    fun hasBranches(): Boolean {
        return (branches?.size ?: 0) > 1 || withBranches
    }

    fun findBranch(selectedId: Long?): Branch? {
        // With branch ids 5 and 7 present, selectedId 7 returns the second branch and selectedId 9
        // falls back to the first; an empty list gives null.
        if (selectedId == null || !hasBranches()) return null
        return branches?.find { it.branchId == selectedId } ?: branches?.firstOrNull()
    }

    final override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", id)
        json.put("volume", volume)
        json.put("number", number)
        json.put("name", name)
        json.put("itemNumber", itemNumber)
        // Each branch is nested as its own toJson object; when branches is null, org.json removes
        // the key instead of storing a value.
        json.put("branches", branches?.let { list -> JSONArray(list.map { it.toJson() }) })
        json.put("progress", progress)
        json.put("local", local)
        json.put("withBranches", withBranches)
        json.put("error", error)
        return json
    }

    final override fun describeContents() = 0

    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(volume)
        out.writeString(number)
        out.writeString(name)
        out.writeInt(itemNumber)
        if (branches == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(branches.size)
            // Branches are written in place without class names, so CREATOR must read them back
            // with Branch.CREATOR directly, after the count.
            for (branch in branches) {
                branch.writeToParcel(out, flags)
            }
        }
        out.writeInt(progress)
        out.writeInt(if (local) 1 else 0)
        out.writeInt(if (withBranches) 1 else 0)
        out.writeString(error)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = object : Parcelable.Creator<Chapter> {
            override fun newArray(size: Int): Array<Chapter?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Chapter {
                val id = parcel.readLong()
                // These three strings are written from non-null properties, so the non-null
                // assertion holds for any parcel written by writeToParcel.
                val volume = parcel.readString()!!
                val number = parcel.readString()!!
                val name = parcel.readString()!!
                val itemNumber = parcel.readInt()
                // 0 means the list was null; otherwise a count follows and that many Branch
                // records are read back in order.
                val branches = parcel.readInt().let {
                    if (it == 0) null else {
                        val count = parcel.readInt()
                        val branches = ArrayList<Branch>(count)
                        repeat(count) {
                            branches.add(Branch.CREATOR.createFromParcel(parcel))
                        }
                        branches
                    }
                }
                val progress = parcel.readInt()
                val local = parcel.readInt() != 0
                val withBranches = parcel.readInt() != 0
                val error = parcel.readString()
                return Chapter(
                    id, volume, number, name, itemNumber, branches, progress,
                    local, withBranches, error
                )
            }
        }
    }

    final override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + itemNumber
        // The list hash uses each Branch's hashCode, which covers only id and branchId.
        result = 31 * result + (branches?.hashCode() ?: 0)
        result = 31 * result + progress
        result = 31 * result + local.hashCode()
        result = 31 * result + withBranches.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Chapter) return false

        if (id != other.id) return false
        if (volume != other.volume) return false
        if (number != other.number) return false
        if (name != other.name) return false
        if (itemNumber != other.itemNumber) return false
        // List equality compares branches pairwise with Branch.equals, so branches that differ
        // only in their flags still match.
        if (branches != other.branches) return false
        if (progress != other.progress) return false
        if (local != other.local) return false
        if (withBranches != other.withBranches) return false
        if (error != other.error) return false

        return true
    }
}
