/*
 * Base user model with an id, a username, and an optional avatar and email, parcelled as those
 * four fields in order. AuthUser and LibUserExtended inherit from it and chain their equality and
 * hashing through these methods.
 */
package ru.zenvavo.client.model.user

import android.os.Parcel
import android.os.Parcelable

public open class LibUser(
        public val id: Long,
        public var username: String,
        public var avatar: String?,
        public val email: String?
) : Parcelable {
    public final override fun describeContents(): Int = 0

    public override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an is check, so any subclass instance passes it and is compared here on these
        // four fields only.
        if (other !is LibUser) return false

        if (id != other.id) return false
        if (username != other.username) return false
        if (avatar != other.avatar) return false
        if (email != other.email) return false

        return true
    }

    /**
     * This method is final, so every subclass writes only these four fields to the Parcel.
     */
    public final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(username)
        parcel.writeString(avatar)
        parcel.writeString(email)
    }

    public class LibUserCreator : Parcelable.Creator<LibUser> {
        /**
         * toString makes the username non-null, so a null that is read back becomes the text
         * "null".
         */
        override fun createFromParcel(parcel: Parcel): LibUser = LibUser(
                parcel.readLong(),
                parcel.readString().toString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<LibUser?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: LibUserCreator = LibUserCreator()
    }
}
