/*
 * Holds a private saved state that carries one int position through a Parcel after the
 * superclass's saved state.
 */
package ru.zenvavo.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class ControlsSectionView {
    private class SavedState : View.BaseSavedState {
        var position = 0

        constructor(parcel: Parcel) : super(parcel) {
            // Reads must follow the write order in writeToParcel, which writes the superclass
            // state first and the int after it.
            position = parcel.readInt()
        }

        constructor(parcelable: Parcelable) : super(parcelable)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(position)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }
}
