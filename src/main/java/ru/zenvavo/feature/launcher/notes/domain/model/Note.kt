/*
 * Holds one note as a position string and its text, which can be passed between Android components
 * as a Parcelable and are compared by value.
 */
package ru.zenvavo.feature.launcher.notes.domain.model

import android.os.Parcel
import android.os.Parcelable

import creators.ModelCreator

class Note(val position: String, val text: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ModelCreator(25)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes position, then text, and the reader behind CREATOR must read them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(position)
        dest.writeString(text)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Note) return false
        if (position != other.position) return false
        if (text != other.text) return false
        return true
    }

    /**
     * Combines both fields, so notes that are equal under equals always get the same hash.
     */
    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String = "Note(position=$position, text=$text)"
}
