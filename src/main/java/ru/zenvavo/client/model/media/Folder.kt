/*
 * Describes a folder with an id, a name, a position, selected and hidden flags, an item count, a
 * depth and optional integer tags, and is parcelable so it can pass between Android components.
 * The secondary constructor builds a hidden, unselected folder at position 0 without tags. The
 * getters below map API names onto the stored fields, so some slots carry two meanings.
 * writeToParcel and CREATOR must list the fields in one order; booleans travel as single bytes and
 * the tags as a generic value.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import android.os.Parcelable

class Folder(
    val folderId: Int,
    val name: String,
    var position: Int,
    var selected: Boolean,
    val hidden: Boolean,
    val itemCount: Int,
    val depth: Int,
    val tags: Array<Int>?
) : Parcelable {

    /**
     * For example, Folder(3, "A", 10, 1) gives position 0, selected false, hidden true, itemCount
     * 10, depth 1 and null tags.
     */
    constructor(folderId: Int, name: String, itemCount: Int, depth: Int) : this(
        folderId,
        name,
        0,
        false,
        true,
        itemCount,
        depth,
        null
    )

    // What the API sends, under the names the folder screens read: count is held in position,
    // color (-1 when none) in itemCount, textColor (black or white) in depth.
    val id: Int get() = folderId
    val title: String get() = name
    val count: Int get() = position
    val color: Int get() = itemCount
    val textColor: Int get() = depth

    /**
     * tags are hashed by content, so two distinct arrays holding equal values hash alike; null
     * tags add 0.
     */
    override fun hashCode(): Int {
        var result = folderId
        result = 31 * result + name.hashCode()
        result = 31 * result + position
        result = 31 * result + selected.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + itemCount
        result = 31 * result + depth
        result = 31 * result + (tags?.contentHashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a plain Folder.
        if (javaClass != other?.javaClass) return false

        other as Folder

        if (folderId != other.folderId) return false
        if (name != other.name) return false
        if (position != other.position) return false
        if (selected != other.selected) return false
        if (hidden != other.hidden) return false
        if (itemCount != other.itemCount) return false
        if (depth != other.depth) return false
        // contentEquals returns true for two null arrays and false when only one of them is null.
        if (!tags.contentEquals(other.tags)) return false

        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(folderId)
        dest.writeString(name)
        dest.writeInt(position)
        // Each flag takes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(if (selected) 1 else 0)
        dest.writeByte(if (hidden) 1 else 0)
        dest.writeInt(itemCount)
        dest.writeInt(depth)
        // always written, since createFromParcel always reads it
        dest.writeValue(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Folder> =
            object : Parcelable.Creator<Folder> {
                // If the stored value is not an array, the safe cast gives null tags instead
                // of throwing.
                override fun createFromParcel(parcel: Parcel): Folder {
                    // Reads follow the writeToParcel order. The elements of the tag array are cast
                    // to Int one by one, so a non-Int element throws ClassCastException.
                    return Folder(
                        parcel.readInt(),
                        parcel.readString().toString(),
                        parcel.readInt(),
                        parcel.readByte() != 0.toByte(),
                        parcel.readByte() != 0.toByte(),
                        parcel.readInt(),
                        parcel.readInt(),
                        (parcel.readValue(Array<Any>::class.java.classLoader) as? Array<*>)
                            ?.map { it as Int }?.toTypedArray()
                    )
                }

                override fun newArray(size: Int): Array<Folder?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
