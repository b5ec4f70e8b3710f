/*
 * Holds one user's relationship state (a status plus following, followed-by and muted flags) and
 * carries it through a Parcel. Equality and hashing cover all five fields. Every field has a
 * default, so Friendship() is a valid empty value.
 */
package ru.zenvavo.client.model.user

import android.os.Parcel
import android.os.Parcelable

public class Friendship(
        @JvmField
        public val userId: Long? = null,
        @JvmField
        public val status: String? = null,
        @JvmField
        public val following: Boolean = false,
        @JvmField
        public val followedBy: Boolean = false,
        @JvmField
        public val muted: Boolean = false) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Friendship) return false

        if (userId != other.userId) return false
        if (status != other.status) return false
        if (following != other.following) return false
        if (followedBy != other.followedBy) return false
        if (muted != other.muted) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        // Boolean hashCode is 1231 for true and 1237 for false. For Friendship() the running
        // result goes 0, 0, 1237, 39584, then 1228341.
        result = 31 * result + following.hashCode()
        result = 31 * result + followedBy.hashCode()
        result = 31 * result + muted.hashCode()
        return result
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value with its type, so a null id survives the round trip and is
        // read back with readValue.
        parcel.writeValue(userId)
        parcel.writeString(status)
        // Each flag takes one byte, 1 or 0, and the reader treats any nonzero byte as true. The
        // order here must match createFromParcel.
        parcel.writeByte(if (following) 1 else 0)
        parcel.writeByte(if (followedBy) 1 else 0)
        parcel.writeByte(if (muted) 1 else 0)
    }

    public class FriendshipCreator : Parcelable.Creator<Friendship> {
        override fun createFromParcel(parcel: Parcel): Friendship = Friendship(
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readByte().toInt() != 0,
                parcel.readByte().toInt() != 0,
                parcel.readByte().toInt() != 0
        )

        override fun newArray(size: Int): Array<Friendship?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: FriendshipCreator = FriendshipCreator()
    }
}
