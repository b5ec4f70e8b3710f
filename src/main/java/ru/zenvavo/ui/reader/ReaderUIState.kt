/*
 * Holds the reader screen's display state: title, chapter, branch, current page and page count. It
 * writes the state to a Parcel and reads it back in one fixed field order.
 */
package ru.zenvavo.ui.reader

import android.os.Parcel
import android.os.Parcelable
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter

data class ReaderUIState(
    val title: String? = null,
    var chapter: Chapter? = null,
    var branch: Branch? = null,
    var currentPage: Int = 0,
    val totalPages: Int = -1
) : Parcelable {

    /**
     * Uses the branch id only when the chapter has branches and a branch with an id is set.
     * Otherwise it returns the chapter id, or null when there is no chapter.
     */
    fun getChapterOrBranchId(): Long? {
        if (chapter?.hasBranches() == true) {
            branch?.id?.let { return it }
        }
        return chapter?.id
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeParcelable(chapter, flags)
        // A 0 or 1 flag is written before the branch so the creator knows whether branch fields
        // follow.
        if (branch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            branch?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(currentPage)
        parcel.writeInt(totalPages)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReaderUIState> {
            // Reads the fields in the same order writeToParcel wrote them; if either side changes
            // its order, restoring breaks.
            override fun createFromParcel(parcel: Parcel) = ReaderUIState(
                parcel.readString(),
                parcel.readParcelable(ReaderUIState::class.java.classLoader),
                if (parcel.readInt() == 0) null else Branch.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<ReaderUIState>(size)
        }
    }
}
