/*
 * Groups a list of notes with an id and optional content, writes all of it into a Parcel, and
 * compares by value.
 */
package ru.zenvavo.feature.launcher.notes.domain.model

import android.os.Parcel
import android.os.Parcelable

import creators.ModelCreator

import ru.zenvavo.ui.content.data.Content

class Notes(val id: Long, val notes: List<Note>, val content: Content?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ModelCreator(26)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The count comes first so a reader knows how many Note records follow, and an empty list
        // writes only 0. Each note is written inline with no type marker, so each item holds only
        // Note's two strings.
        dest.writeInt(notes.size)
        for (note in notes) {
            note.writeToParcel(dest, flags)
        }
        dest.writeParcelable(content, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notes) return false
        if (id != other.id) return false
        if (notes != other.notes) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + notes.hashCode()
        result = 31 * result + (content?.hashCode()
            ?: 0)
        return result
    }

    override fun toString(): String = "Notes(id=$id, notes=$notes, content=$content)"
}
