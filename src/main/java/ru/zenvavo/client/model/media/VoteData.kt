/*
 * Keeps up- and downvote counts plus the current user's vote, which may be null, and renders the
 * counts as Russian text. In a parcel the nullable vote is stored as a flag int, 0 when absent and
 * 1 when present, followed by the value only when present. CREATOR checks that flag before
 * deciding whether to read the value.
 */
package ru.zenvavo.client.model.media

import android.os.Parcel
import android.os.Parcelable

class VoteData(var upvotes: Int, var downvotes: Int, var userVote: Int?) : Parcelable {
    /**
     * Picks the noun form by count: exactly 1 takes the singular, 2 to 4 the second form, and
     * anything else, including 0, 5 and up, and negatives, takes the plural. For example, 3 up and
     * 0 down gives "3 плюса, 0 минусов", and 21 gives "плюсов", since only the value 1 itself is
     * checked.
     */
    fun formatCounts(): String {
        return "$upvotes ${
            if (upvotes == 1) "плюс" else if (upvotes < 5 && upvotes > 0) "плюса" else "плюсов"
        }, $downvotes ${
            if (downvotes == 1) "минус" else if (downvotes < 5 && downvotes > 0) "минуса" else "минусов"
        }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoteData) return false

        if (upvotes != other.upvotes) return false
        if (downvotes != other.downvotes) return false
        if (userVote != other.userVote) return false

        return true
    }

    override fun hashCode(): Int {
        var result = upvotes
        result = 31 * result + downvotes
        // A null userVote hashes like 0, so null and 0 produce the same hash even though equals
        // tells them apart.
        result = 31 * result + (userVote ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(upvotes)
        dest.writeInt(downvotes)
        if (userVote == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because userVote is a mutable property, so the null check above
            // does not smart-cast it.
            dest.writeInt(userVote!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteData> =
            object : Parcelable.Creator<VoteData> {
                override fun createFromParcel(parcel: Parcel) = VoteData(
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<VoteData>(size)
            }
    }
}
