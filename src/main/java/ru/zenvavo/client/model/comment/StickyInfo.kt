/*
 * StickyInfo pairs a label with an optional Team and parcels both, and CREATOR reads them back in
 * the order writeToParcel writes them.
 */
package ru.zenvavo.client.model.comment

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.team.Team

class StickyInfo(
    val label: String,
    val team: Team?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        // team may be null. writeParcelable records that, and readParcelable in CREATOR returns
        // null for it.
        dest.writeParcelable(team, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickyInfo> {
            override fun createFromParcel(parcel: Parcel) = StickyInfo(
                label = parcel.readString().toString(),
                team = parcel.readParcelable(Team::class.java.classLoader),
            )

            override fun newArray(size: Int) = arrayOfNulls<StickyInfo?>(size)
        }
    }
}
