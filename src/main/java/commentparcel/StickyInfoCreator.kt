/*
 * Rebuilds a StickyInfo from a string and an optional Team, and makes null-filled StickyInfo
 * arrays.
 */
package commentparcel

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.team.Team
import ru.zenvavo.ui.comments.data.model.StickyInfo

/** Reads a StickyInfo in the order StickyInfo.writeToParcel writes it. */
class StickyInfoCreator : Parcelable.Creator<StickyInfo> {
    /**
     * The string must be non-null; the team may be null.
     */
    override fun createFromParcel(parcel: Parcel): StickyInfo =
        StickyInfo(parcel.readString()!!, parcel.readParcelable(Team::class.java.classLoader))

    override fun newArray(size: Int): Array<StickyInfo?> = arrayOfNulls(size)
}
