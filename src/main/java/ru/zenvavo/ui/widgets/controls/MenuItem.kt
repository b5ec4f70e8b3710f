/*
 * Carries the display data for one menu entry and flattens it into a Parcel, so entries can travel
 * inside a ControlsSection. writeToParcel and createFromParcel must agree on field order and
 * encoding. Nullable Ints and Strings go through writeValue and readValue. The style enum travels
 * as its ordinal, and the enabled flag as a single byte.
 */
package ru.zenvavo.ui.widgets.controls

import android.os.Parcel
import android.os.Parcelable
import app.ui.sheet.ControlsSectionView

data class MenuItem(
    val title: String,
    val imageRes: Int? = null,
    val imageUrl: String? = null,
    val subtitle: String? = null,
    val height: Int = -1,
    val iconSize: Int = -1,
    val type: ControlsSectionView.ItemStyle? = null,
    val color: Int? = null,
    val subtitleColor: Int? = null,
    val enabled: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(imageRes)
        parcel.writeValue(imageUrl)
        parcel.writeValue(subtitle)
        // height and iconSize use plain ints, so their -1 defaults are written as-is rather than
        // as null.
        parcel.writeInt(height)
        parcel.writeInt(iconSize)
        // A null style is written as -1. On read, getOrNull(-1) gives null again, and so does any
        // out-of-range ordinal. Because the ordinal is stored, reordering the ItemStyle constants
        // changes how parcels are decoded.
        parcel.writeInt(type?.ordinal ?: -1)
        parcel.writeValue(color)
        parcel.writeValue(subtitleColor)
        // Read back with == 1, so any byte other than 1 becomes false.
        parcel.writeByte(if (enabled) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuItem>{
        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(
                parcel.readString().toString(),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(String::class.java.classLoader) as? String,
                parcel.readValue(String::class.java.classLoader) as? String,
                parcel.readInt(),
                parcel.readInt(),
                ControlsSectionView.ItemStyle.values().getOrNull(parcel.readInt()),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readByte() == 1.toByte()
            )
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
