/*
 * Describes one parcelable section of a controls list: an optional title, an enabled flag, an
 * optional list of MenuItem and three optional resource ids. writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back in that same order. A change to one of the two methods
 * needs a matching change to the other.
 */
package ru.zenvavo.ui.widgets.controls

import android.os.Parcel
import android.os.Parcelable

class ControlsSection(
    val title: String?,
    val enabled: Boolean = true,
    val items: List<MenuItem>?,
    val titleRes: Int? = null,
    val summaryRes: Int? = null,
    val iconRes: Int? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The Boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        parcel.writeByte(if (enabled) 1 else 0)
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so a null list and an empty list stay distinct.
        parcel.writeTypedList(items)
        // writeValue is used so that a null Int survives the trip; a plain writeInt could not
        // store null.
        parcel.writeValue(titleRes)
        parcel.writeValue(summaryRes)
        parcel.writeValue(iconRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ControlsSection> {
        override fun createFromParcel(parcel: Parcel): ControlsSection {
            return ControlsSection(
                parcel.readString(),
                parcel.readByte() != 0.toByte(),
                parcel.createTypedArrayList(MenuItem.CREATOR),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int
            )
        }

        override fun newArray(size: Int): Array<ControlsSection?> {
            return arrayOfNulls(size)
        }
    }
}
