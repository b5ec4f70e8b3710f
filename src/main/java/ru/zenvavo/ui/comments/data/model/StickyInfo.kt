/*
 * Pairs a sticky label with an optional team and parcels them as label, then team, the order
 * StickyInfoCreator must read them back in.
 */
package ru.zenvavo.ui.comments.data.model

import android.os.Parcel
import android.os.Parcelable

import ru.zenvavo.client.model.team.Team

import commentparcel.StickyInfoCreator

class StickyInfo(val label: String, val team: Team?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = StickyInfoCreator()
    }

    final override fun describeContents(): Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeParcelable(team, flags)
    }
}
